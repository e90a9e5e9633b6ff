// Stand-in for the server API's YamlConfiguration, reading and writing through SnakeYAML. An
// ItemStack is kept as its serialized map, marked with its class under "==".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final String ITEM_STACK = ItemStack.class.getName();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try(Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(reader);
            if(data instanceof Map) read(config, (Map<?, ?>) data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    private static void read(ConfigurationSection section, Map<?, ?> map) {
        map.forEach((key, value) -> section.set(String.valueOf(key), read(value)));
    }

    @SuppressWarnings("unchecked")
    private static Object read(Object value) {
        // Only an ItemStack map marked under "==" becomes an object here; Bukkit does this for any
        // class registered for configuration serialization.
        if(value instanceof Map && ITEM_STACK.equals(((Map<?, ?>) value).get("=="))) {
            return ItemStack.deserialize((Map<String, Object>) value);
        }
        if(value instanceof Map) {
            ConfigurationSection section = new ConfigurationSection();
            read(section, (Map<?, ?>) value);
            return section;
        }
        // Maps inside a list become sections here, whereas Bukkit leaves them as plain maps.
        if(value instanceof List) return ((List<?>) value).stream().map(YamlConfiguration::read).toList();
        return value;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(Writer writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(write(this), writer);
        }
    }

    private static Object write(Object value) {
        if(value instanceof ConfigurationSection) {
            ConfigurationSection section = (ConfigurationSection) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for(String key:section.getKeys(false)) map.put(key, write(section.get(key)));
            return map;
        }
        if(value instanceof ItemStack) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", ITEM_STACK);
            map.putAll(((ItemStack) value).serialize());
            return map;
        }
        if(value instanceof List) return ((List<?>) value).stream().map(YamlConfiguration::write).toList();
        return value;
    }
}
