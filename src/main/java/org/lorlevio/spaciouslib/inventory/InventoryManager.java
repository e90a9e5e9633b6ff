package org.lorlevio.spaciouslib.inventory;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A menu: an inventory whose slots may each have a click handler. A click on such a slot is
 * cancelled and handled; a slot without one is left to the player.
 */
public class InventoryManager implements InventoryHolder {
    private static boolean listening;
    private final Inventory inventory;
    private final ClickHandler[] handlers;

    public InventoryManager(String title, int size) {
        inventory = Bukkit.createInventory(this, size, ChatColor.translateAlternateColorCodes('&', title));
        handlers = new ClickHandler[size];
    }

    protected InventoryManager(InventoryType type) {
        inventory = Bukkit.createInventory(this, type);
        handlers = new ClickHandler[inventory.getSize()];
    }

    public InventoryManager set(int slot, ItemStack item, ClickHandler handler) {
        inventory.setItem(slot, item);
        handlers[slot] = handler;
        return this;
    }

    public InventoryManager fill(ItemStack item, ClickHandler handler) {
        for(int slot = 0; slot < handlers.length; slot++) {
            set(slot, item, handler);
        }
        return this;
    }

    public void open(Player player) {
        // One listener serves every menu, since each menu holds its own inventory
        if(!listening) {
            Bukkit.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void click(InventoryClickEvent event) {
                    if(event.getInventory().getHolder() instanceof InventoryManager) {
                        ((InventoryManager) event.getInventory().getHolder()).click(event);
                    }
                }
            }, JavaPlugin.getProvidingPlugin(InventoryManager.class));
            listening = true;
        }
        player.openInventory(inventory);
    }

    private void click(InventoryClickEvent event) {
        int slot = event.getRawSlot();
        // A click below the menu is in the player's own inventory
        if(slot >= handlers.length || handlers[slot] == null) return;
        event.setCancelled(true);
        handlers[slot].click((Player) event.getWhoClicked(), event.getCurrentItem(), event.getClick(), slot, event.getAction(), inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
