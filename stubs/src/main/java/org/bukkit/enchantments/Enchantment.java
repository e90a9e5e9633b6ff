// Stand-in for the server API's Enchantment.
package org.bukkit.enchantments;

public enum Enchantment {
    DURABILITY
}
