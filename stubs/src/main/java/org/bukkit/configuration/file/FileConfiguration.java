// Stand-in for Bukkit's FileConfiguration: values found by dotted paths such as KEYS.key1.enable.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration {

    private final Map<String, Object> values = new HashMap<>();

    /** Adds the values of a section, and of the sections in it, under a path prefix. */
    protected void add(String prefix, Map<?, ?> section) {
        section.forEach((key, value) -> {
            values.put(prefix + key, value);
            if (value instanceof Map<?, ?> inner) {
                add(prefix + key + ".", inner);
            }
        });
    }

    public boolean contains(String path) {
        return values.get(path) != null;
    }

    public void createSection(String path) {
        values.put(path, new HashMap<>());
    }

    /** Sets the value at a path; null removes it. */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    public String getString(String path) {
        return Objects.toString(values.get(path), null);
    }

    public boolean getBoolean(String path) {
        return values.get(path) instanceof Boolean value && value;
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number value ? value.intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List<?> items) {
            items.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }
}
