// Stand-in for the server API's World: a stack dropped on the ground is printed.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    public void dropItemNaturally(Location location, ItemStack item) {
        Bukkit.getServer().print("(dropped) " + item);
    }
}
