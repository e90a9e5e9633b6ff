/*
 * Draws a cone of flame particles at one location and sends them only to each listed viewer who is
 * online; spawn draws it once, so viewers must be added first.
 */
package org.lorlevio.spaciouslib.effects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Particles on rings that widen as they rise, so together they form a cone.
 */
public class ConeEffect {
    private static final int RINGS = 5;
    private static final int POINTS = 8;
    private final Location location;
    private final List<UUID> viewers = new ArrayList<>();

    public ConeEffect(Location location) {
        this.location = location;
    }

    public void addViewer(UUID viewer) {
        viewers.add(viewer);
    }

    public void spawn() {
        for(UUID viewer:viewers) {
            // Only viewers who are online can be shown anything
            Player player = Bukkit.getPlayer(viewer);
            if(player == null) continue;
            for(int ring = 1; ring <= RINGS; ring++) {
                for(int point = 0; point < POINTS; point++) {
                    double angle = 2 * Math.PI * point / POINTS;
                    // Ring r sits 0.3r above the location with radius 0.2r, so ring 5 is 1.5 up
                    // with radius 1.0; the clone matters because add changes the location it is
                    // called on.
                    player.spawnParticle(Particle.FLAME, location.clone().add(Math.cos(angle) * ring * 0.2, ring * 0.3, Math.sin(angle) * ring * 0.2), 1);
                }
            }
        }
    }
}
