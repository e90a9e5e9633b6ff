package org.lorlevio.spaciouslib.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs a task on the server's thread after a number of seconds; 0 means the next tick.
 */
public class DelayedTask {
    private final Runnable task;
    private final long seconds;

    public DelayedTask(Runnable task, long seconds) {
        this.task = task;
        this.seconds = seconds;
    }

    public void run() {
        Bukkit.getScheduler().runTaskLater(JavaPlugin.getProvidingPlugin(DelayedTask.class), task, seconds * 20);
    }
}
