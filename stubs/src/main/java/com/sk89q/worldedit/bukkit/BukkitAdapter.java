// Stand-in for WorldEdit 7's BukkitAdapter (com.sk89q.worldedit.bukkit).
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;

public class BukkitAdapter {

    public static Location adapt(org.bukkit.Location location) {
        // Yaw and pitch are dropped here, while WorldEdit's own adapter carries them into its
        // Location.
        return new Location(adapt(location.getWorld()), location.getX(), location.getY(), location.getZ());
    }

    public static org.bukkit.Location adapt(Location location) {
        return new org.bukkit.Location(adapt((World) location.getExtent()), location.getX(), location.getY(), location.getZ());
    }

    public static World adapt(org.bukkit.World world) {
        return new BukkitWorld(world);
    }

    public static org.bukkit.World adapt(World world) {
        return ((BukkitWorld) world).world;
    }

    private static class BukkitWorld implements World {
        private final org.bukkit.World world;

        BukkitWorld(org.bukkit.World world) {
            this.world = world;
        }
    }
}
