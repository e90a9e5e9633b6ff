// Stand-in for the server API's Sound.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, ENTITY_PLAYER_LEVELUP
}
