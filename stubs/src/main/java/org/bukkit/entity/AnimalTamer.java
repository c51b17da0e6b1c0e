// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
    String getName();

    UUID getUniqueId();
}
