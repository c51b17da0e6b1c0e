// Stand-in for Bukkit's org.bukkit.configuration API (Spigot 1.16.5): only the members the plug-in and the host call.
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    protected MemoryConfigurationOptions options;

    public MemoryConfiguration() {
    }

    public void setDefaults(Configuration defaults) {
        if (defaults == null) {
            throw new IllegalArgumentException("Defaults may not be null");
        }
        this.defaults = defaults;
    }

    @Override
    public Configuration getDefaults() {
        return defaults;
    }

    @Override
    public MemoryConfigurationOptions options() {
        if (options == null) {
            options = new MemoryConfigurationOptions(this);
        }
        return options;
    }
}
