// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {
    void setData(MaterialData data);

    boolean update();

    boolean update(boolean force);

    @Deprecated
    void setRawData(byte data);
}
