// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInPluginLoader;

public abstract class JavaPlugin implements Plugin {
    private final StandInPluginLoader.Entry entry;
    private final File configFile;
    private FileConfiguration newConfig;

    /** The stand-in loader hands over description, files and server before construction. */
    public JavaPlugin() {
        entry = StandInPluginLoader.pending();
        configFile = new File(entry.dataFolder, "config.yml");
    }

    public final File getDataFolder() {
        return entry.dataFolder;
    }

    public final Server getServer() {
        return entry.server;
    }

    @Override
    public final boolean isEnabled() {
        return entry.enabled;
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return entry.description;
    }

    public FileConfiguration getConfig() {
        if (newConfig == null) {
            reloadConfig();
        }
        return newConfig;
    }

    /** Reads config.yml with the jar's config.yml as defaults. */
    public void reloadConfig() {
        newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            newConfig.setDefaults(YamlConfiguration.loadConfiguration(
                    new InputStreamReader(defaults, StandardCharsets.UTF_8)));
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    /**
     * There is no check for a null or empty path and no backslash-to-slash conversion, both of
     * which Bukkit's saveResource does first.
     */
    public void saveResource(String resourcePath, boolean replace) {
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in "
                    + entry.file);
        }
        File outFile = new File(entry.dataFolder, resourcePath);
        try {
            if (!outFile.exists() || replace) {
                outFile.getParentFile().mkdirs();
                outFile.delete();
                Files.copy(in, outFile.toPath());
            } else {
                getLogger().warning("Could not save " + outFile.getName() + " to " + outFile + " because "
                        + outFile.getName() + " already exists.");
            }
            in.close();
        } catch (IOException ex) {
            getLogger().log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    /** A file from the plug-in's own jar, or null. */
    public InputStream getResource(String filename) {
        return entry.getResource(filename);
    }

    public PluginCommand getCommand(String name) {
        // Tries only the prefixed name; Bukkit's looks up the bare lower-cased name first and
        // falls back to this prefixed form.
        PluginCommand command = getServer().getPluginCommand(getName().toLowerCase(Locale.ENGLISH) + ":"
                + name.toLowerCase(Locale.ENGLISH));
        return command != null && command.getPlugin() == this ? command : null;
    }

    public void onLoad() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public final Logger getLogger() {
        return entry.logger;
    }

    @Override
    public final String getName() {
        return entry.description.getName();
    }
}
