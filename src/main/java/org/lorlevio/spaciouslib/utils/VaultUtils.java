package org.lorlevio.spaciouslib.utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class VaultUtils {
    /**
     * Pays the player through the economy that Vault provides.
     */
    public static void deposit(OfflinePlayer player, double amount) {
        Bukkit.getServicesManager().load(Economy.class).depositPlayer(player, amount);
    }
}
