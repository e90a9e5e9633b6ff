package org.lorlevio.spaciouslib.utils;

import org.bukkit.Bukkit;

public class GameVersion {
    public static boolean is1_13Above() {
        // The version reads like 1.16.5-R0.1-SNAPSHOT: the second number decides
        return Integer.parseInt(Bukkit.getBukkitVersion().split("[.-]")[1]) >= 13;
    }
}
