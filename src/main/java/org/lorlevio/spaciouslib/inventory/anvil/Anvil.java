package org.lorlevio.spaciouslib.inventory.anvil;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.lorlevio.spaciouslib.inventory.InventoryManager;

/**
 * An anvil used as a text input: the name given to the left item is the text.
 */
public class Anvil extends InventoryManager {
    private final Player player;

    public Anvil(Player player, AnvilHandler handler) {
        super(InventoryType.ANVIL);
        this.player = player;
        // Every click is cancelled; only taking the result hands the text on
        fill(null, (clicker, itemStack, clickType, slot, inventoryAction, inventory) -> {
            if(slot == AnvilSlot.OUTPUT.ordinal() && itemStack != null) {
                handler.handle(clicker, itemStack.getItemMeta().getDisplayName(), itemStack, AnvilSlot.OUTPUT);
            }
        });
    }

    public Anvil setItem(AnvilSlot slot, ItemStack item) {
        getInventory().setItem(slot.ordinal(), item);
        return this;
    }

    public void open() {
        open(player);
    }
}
