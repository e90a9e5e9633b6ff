// Stand-in for the server API's Player: what reaches the player is printed, and the console's
// click, put, type and look lines act through the methods at the end.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends CommandSender implements OfflinePlayer, InventoryHolder {
    private final UUID id;
    private final List<String> permissions;
    private final Inventory inventory = Bukkit.createInventory(this, InventoryType.PLAYER);
    private Inventory open;
    private int totalExperience;
    private int level;
    private int levelExperience;
    private int particles;

    /** Permissions as given at join; "op" gives all of them. */
    public Player(String name, List<String> permissions) {
        super(name);
        // As on a server in offline mode, the id follows from the name
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = permissions;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(id) == this;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains("op") || permissions.contains(permission);
    }

    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory inventory) {
        open = inventory;
        sendMessage("(opens) " + inventory.getTitle());
    }

    public void closeInventory() {
        open = null;
    }

    /** The total, the level and the points towards the next level rise together. */
    public void giveExp(int amount) {
        totalExperience += amount;
        levelExperience += amount;
        while(levelExperience >= getExpToLevel()) {
            levelExperience -= getExpToLevel();
            level++;
        }
    }

    /** Each level takes more points than the one before. */
    public int getExpToLevel() {
        return level >= 30 ? 9 * level - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7;
    }

    public World getWorld() {
        return new World();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("(sound) " + sound);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        particles += count;
    }

    /** A null part leaves that line of the title as it was. */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if(title != null) sendMessage("(title) " + title);
        if(subtitle != null) sendMessage("(subtitle) " + subtitle);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            for(BaseComponent component:components) {
                ClickEvent click = component.getClickEvent();
                Player.this.sendMessage(component.toPlainText() + (click == null ? "" : " (click: " + click.getAction() + " " + click.getValue() + ")"));
            }
        }
    }

    /** A click on a slot of the open inventory; a stack to put there is placed unless the click is cancelled. */
    public void click(int slot, ClickType type, ItemStack put) {
        Inventory clicked = open;
        if(clicked == null) return;
        InventoryClickEvent event = new InventoryClickEvent(this, clicked, slot, type, put == null ? InventoryAction.PICKUP_ALL : InventoryAction.PLACE_ALL);
        Bukkit.getPluginManager().callEvent(event);
        if(put != null && !event.isCancelled()) clicked.setItem(slot, put);
    }

    /** In an open anvil: names a copy of the left item and takes it from the result slot. */
    public void type(String text) {
        if(open == null || open.getType() != InventoryType.ANVIL || open.getItem(0) == null) return;
        ItemStack result = open.getItem(0).clone();
        ItemMeta meta = result.getItemMeta();
        meta.setDisplayName(text);
        result.setItemMeta(meta);
        open.setItem(2, result);
        click(2, ClickType.LEFT, null);
    }

    public void look() {
        for(int slot = 0; open != null && slot < open.getSize(); slot++) {
            if(open.getItem(slot) != null) sendMessage(slot + ": " + open.getItem(slot));
        }
        sendMessage("balance " + Bukkit.getServicesManager().load(Economy.class).getBalance(this) + ", exp " + totalExperience + ", level " + level + ", particles " + particles);
        for(ItemStack item:inventory.getContents()) {
            if(item != null) sendMessage("has " + item);
        }
    }
}
