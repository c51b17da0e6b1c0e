// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.World;
import org.bukkit.block.Block;

/** The blocks a ray passes through, the start block first (a voxel walk up to maxDistance along the ray). */
public class BlockIterator implements Iterator<Block> {
    private final World world;
    private final int maxDistance;
    private final int[] cell = new int[3];
    private final int[] step = new int[3];
    private final double[] next = new double[3];
    private final double[] delta = new double[3];
    private boolean end;

    public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
        this.world = world;
        this.maxDistance = maxDistance;
        double[] s = {start.getX(), start.getY() + yOffset, start.getZ()};
        double length = direction.length();
        double[] d = {direction.getX() / length, direction.getY() / length, direction.getZ() / length};
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(s[i]);
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            next[i] = step[i] > 0 ? (cell[i] + 1 - s[i]) * delta[i] : step[i] < 0 ? (s[i] - cell[i]) * delta[i]
                    : Double.POSITIVE_INFINITY;
        }
    }

    @Override
    public boolean hasNext() {
        return !end;
    }

    @Override
    public Block next() {
        if (end) {
            throw new NoSuchElementException();
        }
        Block block = world.getBlockAt(cell[0], cell[1], cell[2]);
        int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
        // A maxDistance of 0 stops the walk almost at once here, while Bukkit's iterator treats 0
        // as no limit.
        end = next[axis] > maxDistance;
        cell[axis] += step[axis];
        next[axis] += delta[axis];
        return block;
    }
}
