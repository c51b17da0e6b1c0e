// Stand-in for Bukkit's org.bukkit.configuration API (Spigot 1.16.5): only the members the plug-in and the host call.
package org.bukkit.configuration;

public class MemoryConfigurationOptions extends ConfigurationOptions {
    protected MemoryConfigurationOptions(MemoryConfiguration configuration) {
        super(configuration);
    }
}
