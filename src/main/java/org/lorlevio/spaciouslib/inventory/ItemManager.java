/*
 * Wraps one ItemStack and changes it in place through chained calls that each return the manager.
 * Every change to name, lore, enchantments or flags goes through one read, change and write
 * helper. getItem returns that same stack, so later calls still change an item already handed out.
 */
package org.lorlevio.spaciouslib.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item in place; names and lore take & colour codes.
 */
public class ItemManager {
    private final ItemStack item;

    public ItemManager(ItemStack item) {
        this.item = item;
    }

    public ItemManager(String name, Material material, int amount) {
        // Damage 0 is the undamaged default.
        this(name, material, amount, (short) 0);
    }

    public ItemManager(String name, Material material, int amount, short durability) {
        this(new ItemStack(material, amount, durability));
        setName(name);
    }

    public ItemManager setName(String name) {
        return meta(meta -> meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name)));
    }

    public ItemManager addLore(String line) {
        return meta(meta -> {
            // An item without lore yet starts a new list, so the first line begins it.
            List<String> lore = meta.getLore() == null ? new ArrayList<>() : meta.getLore();
            lore.add(ChatColor.translateAlternateColorCodes('&', line));
            meta.setLore(lore);
        });
    }

    public ItemManager addEnchant(Enchantment enchantment, int level) {
        // true lets the level go past the enchantment's normal maximum.
        return meta(meta -> meta.addEnchant(enchantment, level, true));
    }

    public ItemManager addFlag(ItemFlag flag) {
        return meta(meta -> meta.addItemFlags(flag));
    }

    public ItemStack getItem() {
        return item;
    }

    // The server hands out copies of the meta, so each change is written back
    private ItemManager meta(Consumer<ItemMeta> change) {
        ItemMeta meta = item.getItemMeta();
        change.accept(meta);
        item.setItemMeta(meta);
        return this;
    }
}
