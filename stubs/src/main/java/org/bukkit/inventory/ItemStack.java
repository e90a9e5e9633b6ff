// Stand-in for the server API's ItemStack: a kind, an amount, a damage value and its meta.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private final short damage;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack item = new ItemStack(type, amount, damage);
        item.meta = meta.clone();
        return item;
    }

    /**
     * Unlike Bukkit, which nests the meta under one key, adds a data version and leaves out
     * defaults such as an amount of one, this flat map always writes every key, even null or empty
     * ones.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) damage);
        map.put("name", meta.getDisplayName());
        map.put("lore", meta.getLore());
        Map<String, Integer> enchants = new LinkedHashMap<>();
        meta.getEnchants().forEach((enchantment, level) -> enchants.put(enchantment.name(), level));
        map.put("enchants", enchants);
        List<String> flags = new ArrayList<>();
        meta.getItemFlags().forEach(flag -> flags.add(flag.name()));
        map.put("flags", flags);
        return map;
    }

    /** Only the type is needed; anything else left out takes its default. */
    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.getOrDefault("amount", 1),
                ((Integer) map.getOrDefault("damage", 0)).shortValue());
        item.meta.setDisplayName((String) map.get("name"));
        item.meta.setLore((List<String>) map.get("lore"));
        ((Map<String, Integer>) map.getOrDefault("enchants", Map.of()))
                .forEach((enchantment, level) -> item.meta.addEnchant(Enchantment.valueOf(enchantment), level, true));
        for(String flag:(List<String>) map.getOrDefault("flags", List.of())) item.meta.addItemFlags(ItemFlag.valueOf(flag));
        return item;
    }

    /** What a player sees of the stack: kind, amount, name, lore, and a mark where it is enchanted. */
    @Override
    public String toString() {
        return type + " x" + amount + (meta.getDisplayName() == null ? "" : " " + meta.getDisplayName())
                + (meta.getLore() == null ? "" : " " + meta.getLore()) + (meta.getEnchants().isEmpty() ? "" : " (enchanted)");
    }
}
