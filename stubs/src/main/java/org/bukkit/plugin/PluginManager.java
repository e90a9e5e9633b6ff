// Stand-in for the server API's PluginManager: loads plug-ins from their plugin.yml, each through a
// class loader of its own as a server does, and passes events to the listeners' handlers.
package org.bukkit.plugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Loads the plug-in whose classes lie beside its plugin.yml. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(URL description) throws Exception {
        Map<String, Object> yml;
        try(InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        // The plug-in's own classes are loaded anew, so each load starts with fresh static state;
        // the server's API is shared
        ClassLoader loader = new URLClassLoader(new URL[]{new URL(description, ".")}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized(getClassLoadingLock(name)) {
                    Class<?> found = findLoadedClass(name);
                    if(found == null && !name.startsWith("org.bukkit.") && !name.startsWith("net.milkbowl.")) {
                        try {
                            found = findClass(name);
                        } catch (ClassNotFoundException e) {
                            // not the plug-in's own class
                        }
                    }
                    return found != null ? found : super.loadClass(name, resolve);
                }
            }
        };
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init((String) yml.get("name"), ((Map<String, ?>) yml.getOrDefault("commands", Map.of())).keySet());
        plugins.add(plugin);
        return plugin;
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    public Plugin getPlugin(String name) {
        for(JavaPlugin plugin:plugins) {
            if(plugin.getName().equals(name)) return plugin;
        }
        return null;
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && ((JavaPlugin) plugin).isEnabled();
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for(Method method:listener.getClass().getMethods()) {
            if(method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /** Each handler whose parameter type fits the event gets it. */
    public void callEvent(Event event) {
        for(Map.Entry<Listener, Method> handler:new ArrayList<>(handlers)) {
            if(handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
