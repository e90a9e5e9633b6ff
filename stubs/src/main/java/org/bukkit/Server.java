// Stand-in for the game server: it loads plug-ins and plays the server and its players from a
// console, one action a line (see README.md), ticking one second of scheduled work after each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    /** Every line printed, for tests to read. */
    public final List<String> out = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CommandSender console = new CommandSender("CONSOLE");
    private final Map<String, Player> players = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Server server = start(Collections.list(Server.class.getClassLoader().getResources("plugin.yml")));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null && !line.equals("stop");) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.stop();
    }

    /** A new server with these plugin.yml files loaded and enabled, in this order. */
    public static Server start(List<URL> descriptions) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        for(URL description:descriptions) {
            server.pluginManager.loadPlugin(description);
        }
        for(JavaPlugin plugin:server.pluginManager.getPlugins()) {
            plugin.setEnabled(true);
        }
        return server;
    }

    public void stop() {
        // Plug-ins are disabled here in the order they were loaded, whereas Bukkit's plug-in
        // manager disables them in reverse order.
        for(JavaPlugin plugin:pluginManager.getPlugins()) {
            plugin.setEnabled(false);
        }
    }

    /** One console line, then one second (20 ticks) of scheduled work. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        Player player = players.get(words[0]);
        if(words[0].equals("join")) {
            player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
            players.put(words[1], player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if(player == null || words.length < 2) {
            dispatchCommand(console, line);
        } else if(words[1].startsWith("/")) {
            dispatchCommand(player, line.substring(line.indexOf('/') + 1));
        } else if(words[1].equals("click")) {
            player.click(Integer.parseInt(words[2]), words.length > 3 ? ClickType.RIGHT : ClickType.LEFT, null);
        } else if(words[1].equals("put")) {
            player.click(Integer.parseInt(words[2]), ClickType.LEFT,
                    new ItemStack(Material.valueOf(words[3]), words.length > 4 ? Integer.parseInt(words[4]) : 1));
        } else if(words[1].equals("type")) {
            player.type(line.substring(line.indexOf(" type ") + 6));
        } else if(words[1].equals("look")) {
            player.look();
        } else {
            dispatchCommand(console, line);
        }
        for(int tick = 0; tick < 20; tick++) {
            scheduler.tick();
        }
    }

    public void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    /** Runs the command's owner's executor; any other command line is only logged. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if(command == null) {
            // A label that no enabled plug-in claims is only printed as run here, whereas the real
            // server tells the sender the command is unknown; both return false.
            print(sender.getName() + " ran /" + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The command of the first enabled plug-in that declares the label. */
    public PluginCommand getPluginCommand(String name) {
        for(JavaPlugin plugin:pluginManager.getPlugins()) {
            if(plugin.isEnabled() && plugin.getCommand(name) != null) return plugin.getCommand(name);
        }
        return null;
    }

    public Player getPlayer(UUID id) {
        for(Player player:players.values()) {
            if(player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        // A player never seen here has no name
        return player != null ? player : new OfflinePlayer() {
            public String getName() {
                return null;
            }

            public UUID getUniqueId() {
                return id;
            }
        };
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
