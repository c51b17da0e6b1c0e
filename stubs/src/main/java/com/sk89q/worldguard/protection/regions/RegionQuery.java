// Stand-in for WorldGuard 7's RegionQuery (com.sk89q.worldguard.protection.regions).
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionQuery {

    public ApplicableRegionSet getApplicableRegions(Location location) {
        org.bukkit.Location bukkitLocation = BukkitAdapter.adapt(location);
        return WGBukkit.getRegionManager(bukkitLocation.getWorld()).getApplicableRegions(bukkitLocation);
    }
}
