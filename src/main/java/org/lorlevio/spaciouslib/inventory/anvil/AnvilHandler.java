package org.lorlevio.spaciouslib.inventory.anvil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Gets the text that a player typed in an anvil, once they take the result.
 */
public interface AnvilHandler {
    void handle(Player player, String text, ItemStack itemStack, AnvilSlot slot);
}
