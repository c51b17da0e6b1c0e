// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

public class ProjectileHitEvent extends EntityEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Block hitBlock;

    public ProjectileHitEvent(final Projectile projectile, Entity hitEntity, Block hitBlock) {
        super(projectile);
        this.hitBlock = hitBlock;
    }

    @Override
    public Projectile getEntity() {
        return (Projectile) entity;
    }

    public Block getHitBlock() {
        return hitBlock;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
