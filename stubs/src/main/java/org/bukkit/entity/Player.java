// Stand-in for Bukkit's Player: a player on the stand-in server, who keeps one UUID while it runs.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final Server server;
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions = new HashSet<>();
    private boolean sneaking;
    private boolean flying;

    public Player(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public boolean isFlying() {
        return flying;
    }

    /** Flying is off the ground. */
    public boolean isOnGround() {
        return !flying;
    }

    public boolean hasPermission(String node) {
        return permissions.contains(node);
    }

    /** Takes a console line's perm, sneak, stand, fly or land, and its argument. */
    public void act(String verb, String argument) {
        switch (verb) {
            case "perm" -> permissions.add(argument);
            case "sneak", "stand" -> sneaking = verb.equals("sneak");
            default -> flying = verb.equals("fly");
        }
    }

    public void sendMessage(String message) {
        server.sendMessage("[to " + name + "] " + message);
    }

    public void performCommand(String line) {
        server.dispatchCommand(this, line);
    }
}
