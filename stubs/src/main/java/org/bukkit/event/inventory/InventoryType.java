// Stand-in for the server API's InventoryType.
package org.bukkit.event.inventory;

public enum InventoryType {
    /**
     * Only three of the server API's many inventory types exist here.
     */
    CHEST(27, "Chest"), ANVIL(3, "Repairing"), PLAYER(36, "Player");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }
}
