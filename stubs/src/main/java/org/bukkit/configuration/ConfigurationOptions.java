// Stand-in for Bukkit's org.bukkit.configuration API (Spigot 1.16.5): only the members the plug-in and the host call.
package org.bukkit.configuration;

public class ConfigurationOptions {
    private boolean copyDefaults = false;

    /**
     * The configuration is not kept, unlike Bukkit's options.
     */
    protected ConfigurationOptions(Configuration configuration) {
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public ConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
