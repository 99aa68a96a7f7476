// Stand-in for Bukkit's PlayerItemHeldEvent: a player takes the hotbar slot (0 to 8) of a number key.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public record PlayerItemHeldEvent(Player getPlayer, int getNewSlot) {
}
