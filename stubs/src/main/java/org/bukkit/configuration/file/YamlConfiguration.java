// Stand-in for Bukkit's org.bukkit.configuration API (Spigot 1.16.5): only the members the plug-in and the host call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private final DumperOptions yamlOptions = new DumperOptions();
    private final Representer yamlRepresenter = new Representer();
    /**
     * Plain SafeConstructor and Representer, unlike Bukkit's YAML classes, so
     * ConfigurationSerializable objects are neither written as nor rebuilt from their '==' maps.
     */
    private final Yaml yaml = new Yaml(new SafeConstructor(), yamlRepresenter, yamlOptions);

    @Override
    public String saveToString() {
        // The indent is fixed at 2 and no header is put before the dump, where Bukkit takes the
        // indent from its options, 2 by default, and writes the options' header.
        yamlOptions.setIndent(2);
        yamlOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        yamlOptions.setAllowUnicode(true);
        yamlRepresenter.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String dump = yaml.dump(toPlain(this));
        return dump.equals("{}\n") ? "" : dump;
    }

    // Bukkit's representer writes a section as the map of its getValues(false); done here before dumping.
    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            Map<String, Object> out = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> e : ((ConfigurationSection) value).getValues(false).entrySet()) {
                out.put(e.getKey(), toPlain(e.getValue()));
            }
            return out;
        }
        if (value instanceof Map) {
            Map<Object, Object> out = new LinkedHashMap<Object, Object>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(e.getKey(), toPlain(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<Object>();
            for (Object o : (List<?>) value) {
                out.add(toPlain(o));
            }
            return out;
        }
        return value;
    }

    protected void convertMapsToSections(Map<?, ?> input, ConfigurationSection section) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map) {
                convertMapsToSections((Map<?, ?>) value, section.createSection(key));
            } else {
                section.set(key, value);
            }
        }
    }

    /** A missing file gives an empty configuration, as Bukkit. */
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8), file);
        } catch (FileNotFoundException ex) {
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        return load(reader, "configuration from stream");
    }

    /** Bukkit's load: a read or YAML error, or a top level that is no map, is logged and leaves it empty. */
    private static YamlConfiguration load(Reader reader, Object source) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = reader) {
            // No header is read into the options here, unlike Bukkit's load.
            Map<?, ?> input = (Map<?, ?>) config.yaml.load(in);
            if (input != null) {
                config.convertMapsToSections(input, config);
            }
        } catch (IOException | YAMLException | ClassCastException ex) {
            Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + source, ex);
        }
        return config;
    }
}
