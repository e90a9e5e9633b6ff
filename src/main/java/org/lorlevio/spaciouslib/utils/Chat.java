/*
 * Sends colour-translated messages that begin with a fixed prefix, to the console, a player or any
 * sender, all through one method.
 */
package org.lorlevio.spaciouslib.utils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends messages after a prefix, with & colour codes.
 */
public class Chat {
    private final String prefix;

    public Chat(String prefix) {
        this.prefix = prefix;
    }

    public void sendConsole(String message) {
        sendCommandSender(message, Bukkit.getConsoleSender());
    }

    public void sendPlayer(String message, Player player) {
        sendCommandSender(message, player);
    }

    public void sendCommandSender(String message, CommandSender sender) {
        // The prefix is joined before translating, so & codes in it take effect too.
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + message));
    }
}
