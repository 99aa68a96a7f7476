// Stand-in for Bukkit's YamlConfiguration: a configuration read from YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /** Reads a YAML file. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            config.add("", new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
