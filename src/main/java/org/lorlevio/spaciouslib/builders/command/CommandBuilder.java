/*
 * Registers itself as the executor of a command declared in plugin.yml and hands every run to the
 * callback, starting at argument index 0 with the full argument count.
 */
package org.lorlevio.spaciouslib.builders.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Binds a command that the plugin declares in plugin.yml to a callback.
 */
public class CommandBuilder implements CommandExecutor {
    private final String name;
    private final CommandCallback callback;

    public CommandBuilder(String name, CommandCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    public void build(JavaPlugin plugin) {
        // The name must be declared in plugin.yml, or getCommand returns null here.
        plugin.getCommand(name).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        callback.run(this, sender, 0, args, args.length, label);
        return true;
    }
}
