// Stand-in for WorldEdit's Location (com.sk89q.worldedit.util): a point in an extent.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.extent.Extent;

/**
 * Holds no yaw or pitch, unlike WorldEdit's Location.
 */
public class Location {

    private final Extent extent;
    private final double x;
    private final double y;
    private final double z;

    public Location(Extent extent, double x, double y, double z) {
        this.extent = extent;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Extent getExtent() {
        return extent;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
