// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    PluginDescriptionFile getDescription();

    boolean isEnabled();

    void onDisable();

    void onEnable();

    Logger getLogger();

    String getName();
}
