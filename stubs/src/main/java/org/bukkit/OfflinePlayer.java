// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator, AnimalTamer {
    boolean isOnline();

    @Override
    String getName();

    UUID getUniqueId();

    Player getPlayer();
}
