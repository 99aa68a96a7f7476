package me.jalrilix.numberKeyBind;

import java.io.File;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The main class.
 */
public class main extends JavaPlugin implements Listener {

    /**
     * Stores the cooldown data.
     */
    private FileConfiguration keyCooldown = new YamlConfiguration();

    /**
     * Used to check if the PAPI Plugin is enabled.
     */
    private boolean placeholderapiEnabled = false;

    /**
     * triggered when the plugin loads, this generates the config file, registers the Event manager
     * and sets the PlaceholderApi Check.
     */
    public void onEnable() {

        //load config file
        this.saveResource("config.yml", false);
        // Reads the file from disk so getConfig() reflects what was just saved, not only the
        // defaults inside the jar.
        this.reloadConfig();

        //Register the Listenerclass
        getServer().getPluginManager().registerEvents(this, this);

        //Set the PlaceholderApi Check. So there is no need for checking this for every command the user run.
        placeholderapiEnabled = getServer().getPluginManager().isPluginEnabled("PlaceholderAPI");
    }

    /**
     * Used to handle the /nkb command for reloading the plugin.
     *
     * @param sender Sender of the command.
     * @param cmd Used command
     * @param cmdLabel the alias used
     * @param cmdArgs the arguments, "reload" reloads the config
     * @return always false
     */
    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] cmdArgs) {

        // A bare /numberKeyBind with no arguments does nothing here.
        if(cmd.getName().equalsIgnoreCase("numberKeyBind") && cmdArgs.length >= 1) {
            //Check if the user has the needed permissions
            if (sender.hasPermission("nkb.reload")) {
                //check if reload is the arg given
                if(cmdArgs[0].equalsIgnoreCase("reload")){

                    //They have and reload it
                    sender.sendMessage("numberKeyBind reloaded");
                    File configFile = new File(this.getDataFolder(), "config.yml");

                    // The default is copied only when the file is gone, so a reload keeps a user's
                    // edited config.
                    if (!configFile.exists())
                    {
                        this.saveResource("config.yml", false);
                    }

                    this.reloadConfig();
                }
            }else{
                //The user doesn't have the needed permission
                sender.sendMessage("you do not have permission to use this command");
            }
        }

        // Returning false makes Bukkit also send the command's usage text from plugin.yml.
        return false;
    }

    /**
     * Used to listen to the PlayerItemHeldEvent event and run the commands bound to the
     * selected slot when the player is sneaking.
     *
     * @param event the triggered event
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemHeldEvent(PlayerItemHeldEvent event) {
        //Check if the player is in cooldown because we don't want command spam.
        if (keyCooldown.contains(event.getPlayer().getUniqueId().toString())) {
            // The cooldown applies while the player's UUID section exists in keyCooldown. The
            // number keys and the F key share that section.
            return;
        }

        //check if the user is flying
        if (getConfig().getBoolean("disableCommandsWhenFly")) {
            // Only players who are flying and off the ground are skipped.
            if (event.getPlayer().isFlying() && !event.getPlayer().isOnGround()) {
                return;
            }
        }

        // Hotbar slots are 0 to 8, so slot 0 reads KEYS.key1 and slot 4 reads KEYS.key5.
        int keyPressed = event.getNewSlot() + 1;

        //Does the player have the permission needed for this key?
        String permission = getConfig().getString("KEYS.key" + (keyPressed) + ".permission").toLowerCase();
        // "none" or an empty value means the key needs no permission.
        if(!permission.equalsIgnoreCase("none") && !permission.isEmpty() && permission != null){
            if(!event.getPlayer().hasPermission(permission)){
                return;
            }
        }

        final Player player = event.getPlayer();
        // This handler never cancels the event, so the held slot still changes whether or not
        // commands run.
        if (getConfig().getBoolean("KEYS.key" + (keyPressed) + ".enable")) {
            //is the player sneaking?
            if (event.getPlayer().isSneaking()) {
                List<String> commands = getConfig().getStringList("KEYS.key" + keyPressed + ".commands");
                if (commands != null) {
                    //loop through every command for the Key
                    for (String commandBuffer:  commands) {
                        //check if the command is for the console or the player
                        if (commandBuffer.startsWith("-c-")) {
                            //remove tag and set placeholders
                            commandBuffer = commandBuffer.substring(3).trim();
                            // %nkbPlayer% is filled in before PlaceholderAPI runs, so it works
                            // even without that plugin.
                            commandBuffer = commandBuffer.replaceAll("%nkbPlayer%", event.getPlayer().getName()).trim();
                            if (placeholderapiEnabled) {
                                // The flag is set once in onEnable. This keeps the PlaceholderAPI
                                // class untouched when that plugin was not enabled at startup, and
                                // PlaceholderAPI enabled later is not picked up.
                                commandBuffer = PlaceholderAPI.setPlaceholders(event.getPlayer(), commandBuffer);
                            }
                            //run the command by the console
                            ConsoleCommandSender console = getServer().getConsoleSender();
                            // Commands tagged -c- run as the console, not limited by the player's
                            // permissions. Untagged commands run as the player.
                            getServer().dispatchCommand(console, commandBuffer);
                        } else {
                            //run the command by the player
                            player.performCommand(commandBuffer);
                        }
                    }

                    //start cooldown
                    int cooldown = getConfig().getInt("keyCooldown");

                    //Create cooldown section
                    keyCooldown.createSection(event.getPlayer().getUniqueId().toString());

                    //Remove the cooldown section when it ends
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // Runs after keyCooldown ticks. Removing the section lets the player's
                            // key presses work again. For example, keyCooldown: 40 is about two
                            // seconds at 20 ticks per second.
                            keyCooldown.set(event.getPlayer().getUniqueId().toString(), null);

                        }
                    }.runTaskLater(this, cooldown);
                }else{
                    return;
                }

            }
        }else{
            //this Key is not enabled, exit method.
            return;
        }
    }

    /**
     * Used to listen to the PlayerSwapHandItemsEvent event.
     * Works like onItemHeldEvent, but for the swap hand (F) key.
     *
     * @param event the event
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onItemSwapEvent(PlayerSwapHandItemsEvent event){
        // This shares the same cooldown section as the number keys.
        if (keyCooldown.contains(event.getPlayer().getUniqueId().toString())) {
            return;
        }
        String permission = getConfig().getString("FKEYFunction.permission").toLowerCase();
        if(!permission.equalsIgnoreCase("none") && !permission.isEmpty() && permission != null) {
            if (!event.getPlayer().hasPermission(permission)) {
                return;
            }
        }

        if (getConfig().getBoolean("disableCommandsWhenFly")) {
            if (event.getPlayer().isFlying() && !event.getPlayer().isOnGround()) {
                return;
            }
        }

        final Player player = event.getPlayer();
        if (getConfig().getBoolean("FKEYFunction.enable") ) {
            if(event.getPlayer().isSneaking()) {
                // Cancelling keeps the items in both hands where they are, but only when the F key
                // is enabled and the player is sneaking. Otherwise the swap happens as normal.
                event.setCancelled(true);
                List<String> commands = getConfig().getStringList("FKEYFunction.commands");
                if (commands != null) {
                    for (String commandBuffer: commands) {
                        if (commandBuffer.startsWith("-c-")) {
                            commandBuffer = commandBuffer.substring(3).trim();
                            commandBuffer = commandBuffer.replaceAll("%nkbPlayer%", event.getPlayer().getName()).trim();
                            if (placeholderapiEnabled) {
                                commandBuffer = PlaceholderAPI.setPlaceholders(event.getPlayer(), commandBuffer);
                            }
                            ConsoleCommandSender console = getServer().getConsoleSender();
                            getServer().dispatchCommand(console, commandBuffer);
                        } else {
                            player.performCommand(commandBuffer);
                        }

                        //start cooldown
                        int cooldown = getConfig().getInt("keyCooldown");
                        keyCooldown.createSection(event.getPlayer().getUniqueId().toString());
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                keyCooldown.set(event.getPlayer().getUniqueId().toString(), null);

                            }
                        }.runTaskLater(this, cooldown);
                    }
                }else{
                    return;
                }
            }
        }
    }

    /**
     * Does nothing.
     */
    public void onDisable() {
    }
}
