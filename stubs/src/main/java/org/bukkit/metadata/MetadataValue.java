// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    int asInt();

    float asFloat();

    boolean asBoolean();

    Plugin getOwningPlugin();
}
