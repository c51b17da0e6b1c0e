// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    Location getLocation();

    void setType(Material type);

    BlockState getState();
}
