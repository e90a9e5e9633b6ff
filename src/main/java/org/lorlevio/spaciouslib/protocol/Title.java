/*
 * Shows one colour-translated line to a player as either the title or the subtitle.
 */
package org.lorlevio.spaciouslib.protocol;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

public class Title {
    public enum Type {
        TITLE, SUBTITLE
    }

    private final String text;
    private final Type type;

    private Title(String text, Type type) {
        this.text = text;
        this.type = type;
    }

    public static Title create(String text, Type type) {
        return new Title(ChatColor.translateAlternateColorCodes('&', text), type);
    }

    /**
     * Times are in ticks: 10 to fade in, 70 shown, 20 to fade out, 100 ticks or 5 seconds in all.
     */
    public void sendPlayer(Player player) {
        // The line left null keeps what the player sees there
        player.sendTitle(type == Type.TITLE ? text : null, type == Type.SUBTITLE ? text : null, 10, 70, 20);
    }
}
