/*
 * Wraps one turret definition file under turrets in the data folder: registerTurretConfig loads
 * it, saveTurretConfig writes the loaded copy back, and getConfig is null until the first
 * register.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class TurretConfig {

    private String fileName;
    private ComplexTurrets plugin;
    private File file;
    private FileConfiguration config;

    public TurretConfig(String fileName, ComplexTurrets plugin) {
        this.fileName = fileName;
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "turrets" + File.separator + fileName);
    }

    public void registerTurretConfig(boolean added) {
        // With added false, a missing file is first copied from the jar's turrets folder; with
        // added true it is only read, and a missing file loads empty.
        if (!added && !file.exists()) {
            plugin.saveResource("turrets/" + fileName, false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    public FileConfiguration getConfig() {
        return config;
    }

    /**
     * Returns the bare file name, not a full path.
     */
    public String getPath() {
        return fileName;
    }

    public void saveTurretConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
