// Stand-in for the server API's SkullType; the order gives each type its legacy damage value.
package org.bukkit;

public enum SkullType {
    SKELETON, WITHER, ZOMBIE, PLAYER
}
