// Stand-in for the server API's BukkitScheduler: tasks wait for their tick, which the server's
// console loop advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long currentTick;

    /** A delay under one tick still waits for the next tick. */
    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(Map.entry(currentTick + Math.max(1, delay), task));
    }

    public void tick() {
        currentTick++;
        for(Map.Entry<Long, Runnable> task:new ArrayList<>(tasks)) {
            if(task.getKey() <= currentTick) {
                tasks.remove(task);
                task.getValue().run();
            }
        }
    }
}
