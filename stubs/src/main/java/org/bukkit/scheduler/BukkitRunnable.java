// Stand-in for Bukkit's BukkitRunnable: a task that the plugin's server runs some ticks later.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public void runTaskLater(JavaPlugin plugin, long ticks) {
        plugin.getServer().runTaskLater(this, ticks);
    }
}
