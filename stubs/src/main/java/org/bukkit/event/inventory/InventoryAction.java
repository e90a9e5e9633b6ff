// Stand-in for the server API's InventoryAction.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, PLACE_ALL
}
