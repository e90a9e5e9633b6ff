package org.lorlevio.spaciouslib.inventory;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.inventory.ItemStack;
import org.lorlevio.spaciouslib.utils.GameVersion;

/**
 * A head of the given type.
 */
public class SkullManager extends ItemManager {
    public SkullManager(SkullType type) {
        // Before 1.13 every head is one item, told apart by its damage value
        super(GameVersion.is1_13Above() ? new ItemStack(Material.PLAYER_HEAD, 1)
                : new ItemStack(Material.valueOf("SKULL_ITEM"), 1, (short) type.ordinal()));
    }
}
