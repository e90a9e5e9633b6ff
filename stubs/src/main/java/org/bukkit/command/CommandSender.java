// Stand-in for the server API's CommandSender; as it is, the console, which holds every permission.
package org.bukkit.command;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print(name + ": " + ChatColor.stripColor(message));
    }
}
