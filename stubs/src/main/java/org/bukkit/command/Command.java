// Stand-in for the server API's Command.
package org.bukkit.command;

public abstract class Command {
    protected String usage;

    protected Command(String name) {
        this.usage = "/" + name;
    }

    public Command setUsage(String usage) {
        // Unlike Bukkit, a null usage stays null.
        this.usage = usage;
        return this;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
