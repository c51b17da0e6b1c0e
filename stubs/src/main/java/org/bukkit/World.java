// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    boolean isChunkLoaded(int x, int z);

    int getMaxHeight();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    Entity spawnEntity(Location loc, EntityType type);

    Item dropItemNaturally(Location location, ItemStack item);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ,
            double extra);
}
