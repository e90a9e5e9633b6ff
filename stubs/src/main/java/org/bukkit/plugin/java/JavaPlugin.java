// Stand-in for the server API's JavaPlugin.
package org.bukkit.plugin.java;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private String name;
    private boolean enabled;

    /** Called by the stand-in's loader with what plugin.yml declares. */
    public final void init(String name, Collection<String> commandNames) {
        this.name = name;
        for(String command:commandNames) commands.put(command, new PluginCommand(command, this));
    }

    /** The plug-in whose class loader loaded the class. */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        for(JavaPlugin plugin:Bukkit.getServer().getPluginManager().getPlugins()) {
            if(plugin.getClass().getClassLoader() == clazz.getClassLoader()) return plugin;
        }
        throw new IllegalArgumentException(clazz + " is not provided by a plug-in");
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String name) {
        // Looks the name up exactly as given, unlike Bukkit, which lowercases it and also tries
        // the name prefixed with the plug-in's name.
        return commands.get(name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if(this.enabled == enabled) return;
        this.enabled = enabled;
        if(enabled) onEnable();
        else onDisable();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
