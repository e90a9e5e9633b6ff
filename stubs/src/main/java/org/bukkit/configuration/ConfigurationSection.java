// Stand-in for the server API's ConfigurationSection: values by dotted path, sections nested.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public class ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, so only this section's own keys come back; Bukkit also lists
        // every nested path when deep is true.
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if(dot < 0) return values.get(path);
        Object child = values.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1)) : null;
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if(dot < 0) {
            if(value == null) values.remove(path);
            else values.put(path, value);
            return;
        }
        Object child = values.get(path.substring(0, dot));
        if(!(child instanceof ConfigurationSection)) {
            if(value == null) return;
            child = new ConfigurationSection();
            values.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return number(path).intValue();
    }

    public long getLong(String path) {
        return number(path).longValue();
    }

    public double getDouble(String path) {
        return number(path).doubleValue();
    }

    // YAML gives whatever number type fits the text, so every getter converts
    private Number number(String path) {
        Object value = get(path);
        return value instanceof Number ? (Number) value : 0;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if(get(path) instanceof List) {
            // Every entry becomes text here, null as "null", whereas Bukkit keeps only strings and
            // primitive wrappers.
            for(Object value:(List<?>) get(path)) list.add(String.valueOf(value));
        }
        return list;
    }
}
