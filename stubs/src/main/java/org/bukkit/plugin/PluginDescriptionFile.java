// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private List<String> depend = new ArrayList<String>();
    private List<String> softDepend = new ArrayList<String>();
    private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

    /** Reads plugin.yml (the real one throws InvalidDescriptionException on bad input). */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
        name = map.get("name").toString().replace(' ', '_');
        main = map.get("main").toString();
        version = map.get("version").toString();
        if (map.get("depend") != null) {
            depend = (List<String>) map.get("depend");
        }
        if (map.get("softdepend") != null) {
            softDepend = (List<String>) map.get("softdepend");
        }
        if (map.get("commands") != null) {
            commands = (Map<String, Map<String, Object>>) map.get("commands");
        }
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        name = pluginName.replace(' ', '_');
        version = pluginVersion;
        main = mainClass;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /**
     * Returns the parsed list itself, which callers can change; Bukkit's description gives
     * immutable collections for depend, softdepend and commands alike.
     */
    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
