// Stand-in for a Minecraft server with the Bukkit API, its own plugin manager and console.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements ConsoleCommandSender {

    private final File root;
    private final PrintStream out;
    private final List<String> enabledPlugins;
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private long now;

    /** A server in the folder root, printing to out, where the plugins named in args are enabled. */
    public Server(File root, PrintStream out, String... args) {
        this.root = root;
        this.out = out;
        this.enabledPlugins = Arrays.asList(args);
    }

    /** Runs the plugin jar args[0] in the working folder on the lines of standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out, args);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        long start = System.currentTimeMillis();
        for (String line; (line = in.readLine()) != null; ) {
            server.tick((System.currentTimeMillis() - start) / 50 - server.now);
            server.handle(line);
        }
    }

    /** Loads the plugin of a jar or classes folder as its plugin.yml says, and enables it. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, entry) -> {
            Command command = new Command(name, (String) entry.get("usage"));
            commands.put(name.toLowerCase(), command);
            ((List<String>) entry.get("aliases")).forEach(alias -> commands.put(alias.toLowerCase(), command));
        });
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + yml.get("name")));
        plugin.onEnable();
    }

    /**
     * Takes a console line: {@code <player> perm <node>}, {@code <player> /<command>},
     * {@code <player> sneak|stand|fly|land|swap}, {@code <player> key <1-9>}, or a console command.
     */
    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        String verb = words.length > 1 ? words[1] : "";
        Player player = verb.isEmpty() ? null : players.computeIfAbsent(words[0], name -> new Player(name, this));
        if (verb.startsWith("/")) {
            player.performCommand(line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (verb) {
            case "perm", "sneak", "stand", "fly", "land" -> player.act(verb, words[words.length - 1]);
            case "key" -> fire(new PlayerItemHeldEvent(player, Integer.parseInt(words[2]) - 1));
            case "swap" -> {
                PlayerSwapHandItemsEvent event = new PlayerSwapHandItemsEvent(player);
                fire(event);
                out.println(words[0] + (event.isCancelled() ? " kept" : " swapped") + " the items in both hands");
            }
            default -> dispatchCommand(this, line.trim());
        }
    }

    private void fire(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    /** Advances the server by some ticks (20 a second) and runs the tasks then due. */
    public void tick(long ticks) {
        now += ticks;
        for (Runnable task : new ArrayList<>(tasks.keySet())) {
            if (tasks.get(task) <= now) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    public void runTaskLater(Runnable task, long ticks) {
        tasks.put(task, now + ticks);
    }

    /** Runs a command line as the sender, who gets its usage when the plugin returns false. */
    public void dispatchCommand(CommandSender sender, String line) {
        out.println(sender.getName() + " issued server command: /" + line);
        String[] words = line.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command != null && !plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public boolean isPluginEnabled(String name) {
        return enabledPlugins.contains(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public String getName() {
        return "CONSOLE";
    }

    public boolean hasPermission(String node) {
        return true;
    }

    public void sendMessage(String message) {
        out.println(message);
    }
}
