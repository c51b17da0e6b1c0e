// Stand-in for Bukkit's org.bukkit.configuration API (Spigot 1.16.5): only the members the plug-in and the host call.
package org.bukkit.configuration;

public class MemoryConfigurationOptions extends ConfigurationOptions {

    protected MemoryConfigurationOptions(MemoryConfiguration configuration) {
        super(configuration);
    }

    @Override
    public MemoryConfiguration configuration() {
        return (MemoryConfiguration) super.configuration();
    }

    @Override
    public MemoryConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }
}
