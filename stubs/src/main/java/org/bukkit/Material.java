// Stand-in for the server API's Material: the kinds of item that MyKit and its tests name.
package org.bukkit;

public enum Material {
    APPLE, ARROW, BARRIER, BOOK, CLOCK, DIAMOND, DIAMOND_SWORD, EGG, EMERALD, ENCHANTED_BOOK, ENDER_CHEST,
    EXPERIENCE_BOTTLE, LAVA_BUCKET, LIGHT_GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, PAPER,
    PLAYER_HEAD, RED_STAINED_GLASS_PANE
}
