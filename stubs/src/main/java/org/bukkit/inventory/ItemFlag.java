// Stand-in for the server API's ItemFlag.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
