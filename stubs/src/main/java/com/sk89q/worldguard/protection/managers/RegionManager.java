// Stand-in for WorldGuard's RegionManager (com.sk89q.worldguard.protection.managers).
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public final class RegionManager {

    private final List<ProtectedRegion> regions = new ArrayList<>();

    /**
     * Appends even when an id repeats; WorldGuard keys regions by id and replaces the old one.
     */
    public void addRegion(ProtectedRegion region) {
        regions.add(region);
    }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        List<ProtectedRegion> applicable = new ArrayList<>();
        for (ProtectedRegion region : regions) {
            if (region.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
                applicable.add(region);
            }
        }
        return applicable::iterator;
    }
}
