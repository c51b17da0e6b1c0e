// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.SkullType;

/** The real one extends TileState, a BlockState. */
public interface Skull extends BlockState {
    @Deprecated
    void setSkullType(SkullType skullType);
}
