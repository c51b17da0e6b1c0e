// Stand-in for WorldGuard 6's WGBukkit (com.sk89q.worldguard.bukkit).
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.World;

public class WGBukkit {

    private static final Map<World, RegionManager> MANAGERS = new WeakHashMap<>();

    public static RegionManager getRegionManager(World world) {
        // Never null here, as an empty manager is made for any world; WorldGuard 6 gives null
        // where regions are off.
        return MANAGERS.computeIfAbsent(world, w -> new RegionManager());
    }
}
