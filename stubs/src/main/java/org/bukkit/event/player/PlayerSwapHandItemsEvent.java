// Stand-in for Bukkit's PlayerSwapHandItemsEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Holds no hand items, unlike Bukkit's event, which carries both.
 */
public class PlayerSwapHandItemsEvent {

    private final Player player;
    private boolean cancelled;

    public PlayerSwapHandItemsEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
