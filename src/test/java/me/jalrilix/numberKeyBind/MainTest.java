/*
 * Loads the plugin from target/classes onto the stub server in a temporary folder, then checks the
 * console text it prints: how config.yml is written and reloaded, and when sneaking plus a number
 * key or F runs commands. start writes an optional config, builds a fresh server and loads the
 * plugin. run clears the shared output buffer, feeds lines to that server and returns only what
 * those lines printed.
 */
package me.jalrilix.numberKeyBind;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    /**
     * Config where key1 and F each run a player command and a console one (marked -c-), key2 needs
     * nkb.two, key3 is disabled and the cooldown is 40 ticks.
     */
    static final String KEYS = "keyCooldown: 40\ndisableCommandsWhenFly: true\nKEYS:\n"
            + "  key1: {enable: true, permission: none, commands: [a, '-c- b %nkbPlayer% %player_name%']}\n"
            + "  key2: {enable: true, permission: nkb.two, commands: [c]}\n"
            + "  key3: {enable: false, permission: '', commands: [c]}\n"
            + "FKEYFunction: {enable: true, permission: nkb.f, commands: [a, '-c- b %nkbPlayer%']}\n";
    /**
     * Output of key1 for player p, where %nkbPlayer% became p; tests append what %player_name%
     * turned into.
     */
    static final String RAN = "p issued server command: /a\nCONSOLE issued server command: /b p";
    static final String KEPT = RAN + "\np kept the items in both hands\n";
    static final String SWAPPED = "p swapped the items in both hands\n";

    @TempDir
    Path root;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    String start(String config, String... args) throws Exception {
        if (config != null) {
            Files.createDirectories(config().getParent());
            Files.writeString(config(), config);
        }
        // Each call makes a new server, so a second start in one test loads the plugin again over
        // the file the first one left.
        server = new Server(root.toFile(), new PrintStream(out, true), args);
        server.load(new File("target/classes"));
        return Files.readString(config());
    }

    Path config() {
        return root.resolve("plugins/numberKeyBind/config.yml");
    }

    String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString();
    }

    @Test
    void startWritesTheDefaultConfigAndKeepsAnEditedOne() throws Exception {
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), start(null));
        assertEquals(SWAPPED, run("p sneak", "p swap"));
        // The second start keeps an existing config rather than overwriting it.
        assertEquals(KEYS, start(KEYS));
    }

    @Test
    void reloadReadsTheEditedConfig() throws Exception {
        start(null);
        Files.writeString(config(), KEYS);
        assertEquals("CONSOLE issued server command: /nkb reload\nnumberKeyBind reloaded\n/nkb reload\n", run("nkb reload"));
        // PlaceholderAPI is not enabled here, so %player_name% stays as written.
        assertEquals(RAN + " %player_name%\n", run("p sneak", "p key 1"));
    }

    @Test
    void reloadRestoresADeletedConfigButNeedsThePermissionAndAnArgument() throws Exception {
        String config = start(null);
        Files.delete(config());
        run("numberKeyBind RELOAD");
        assertEquals(config, Files.readString(config()));
        assertEquals("p issued server command: /nkb reload\n[to p] you do not have permission to use this command\n"
                + "[to p] /nkb reload\n", run("p /nkb reload"));
        // With no argument the server prints the usage, filled in with the label as typed.
        assertEquals("CONSOLE issued server command: /NKB\n/NKB reload\n", run("NKB"));
    }

    @Test
    void sneakAndNumberKeyRunsTheKeysCommands() throws Exception {
        start(KEYS, "PlaceholderAPI");
        // With PlaceholderAPI enabled, the stub turns %player_name% into p.
        assertEquals(RAN + " p\n", run("p sneak", "p key 1"));
    }

    @Test
    void numberKeyNeedsSneakPermissionAnEnabledKeyGroundAndNoCooldown() throws Exception {
        start(KEYS);
        // Pressing a key before sneaking, key 2 without nkb.two, the disabled key3 and key 1 while
        // flying all print nothing.
        assertEquals("", run("p key 1", "p sneak", "p key 2", "p key 3", "p fly", "p key 1"));
        assertEquals("p issued server command: /c\n", run("p land", "p perm nkb.two", "p key 2"));
        // At 39 ticks the 40-tick cooldown from key 2 still holds, so key 1 does nothing and F
        // swaps.
        server.tick(39);
        assertEquals(SWAPPED, run("p key 1", "p perm nkb.f", "p swap"));
        server.tick(1);
        // At 40 ticks F runs its commands and keeps the items, which starts a new cooldown that
        // stops key 1.
        assertEquals(KEPT, run("p swap", "p key 1"));
    }

    @Test
    void sneakAndFRunsItsCommandsAndKeepsTheItems() throws Exception {
        start(KEYS);
        assertEquals(KEPT, run("p perm nkb.f", "p sneak", "p swap"));
    }

    @Test
    void fSwapsWhenDeniedOrNotSneaking() throws Exception {
        start(KEYS);
        assertEquals(SWAPPED, run("p sneak", "p swap"));
        // Both being denied while sneaking and having nkb.f while standing let the swap go ahead.
        assertEquals(SWAPPED, run("p stand", "p perm nkb.f", "p swap"));
    }
}
