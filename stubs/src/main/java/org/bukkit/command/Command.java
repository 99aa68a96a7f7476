// Stand-in for Bukkit's Command: a command of plugin.yml, with its usage text.
package org.bukkit.command;

public record Command(String getName, String getUsage) {
}
