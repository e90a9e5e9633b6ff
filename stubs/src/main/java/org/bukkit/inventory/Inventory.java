// Stand-in for the server API's Inventory: numbered slots, each empty (null) or holding a stack.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int slot) {
        return contents[slot];
    }

    public void setItem(int slot, ItemStack item) {
        contents[slot] = item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /** Copies of the stacks go into the first empty slots; what finds no room is dropped. */
    public void addItem(ItemStack... items) {
        for(ItemStack item:items) {
            for(int slot = 0; slot < contents.length; slot++) {
                if(contents[slot] == null) {
                    contents[slot] = item.clone();
                    break;
                }
            }
        }
    }
}
