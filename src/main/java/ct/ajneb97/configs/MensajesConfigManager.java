/*
 * Keeps messages.yml from the data folder in memory, copying the bundled default the first time.
 * On every reload it also rebuilds the message sender with the file's prefix.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.MensajesManager;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MensajesConfigManager {

    private ComplexTurrets plugin;
    private File file;
    private FileConfiguration messages;

    public MensajesConfigManager(ComplexTurrets plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "messages.yml");
    }

    public void configurar() {
        if (!file.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        // Loading also replaces the plugin's MensajesManager, so a prefix change applies from this
        // point.
        reloadMessages();
    }

    public void reloadMessages() {
        // A malformed file loads as an empty configuration, leaving every key, the prefix
        // included, null.
        messages = YamlConfiguration.loadConfiguration(file);
        plugin.setMensajesManager(new MensajesManager(messages.getString("prefix")));
    }

    public void saveMessages() {
        try {
            // Writes the in-memory copy, overwriting any change made to the file on disk since it
            // was loaded.
            messages.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public String getPath() {
        return file.getPath();
    }
}
