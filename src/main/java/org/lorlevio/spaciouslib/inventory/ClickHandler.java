package org.lorlevio.spaciouslib.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Handles a click on one slot of a menu.
 */
public interface ClickHandler {
    void click(Player player, ItemStack itemStack, ClickType clickType, int slot, InventoryAction inventoryAction, Inventory inventory);
}
