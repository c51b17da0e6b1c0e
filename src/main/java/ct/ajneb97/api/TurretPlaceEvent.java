/*
 * Lets listeners inspect and veto a turret placement: it holds the player, the turret type and the
 * target location, plus a cancelled flag they may set.
 */
package ct.ajneb97.api;

import ct.ajneb97.model.estructura.Turret;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player is about to place a turret; cancelling it stops the placement.
 */
public class TurretPlaceEvent extends Event implements Cancellable {

    /**
     * The single static list Bukkit uses for this event; getHandlers and getHandlerList both
     * return it.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private Turret turret;
    private Location location;
    /**
     * Starts false and holds whatever the last listener set, so setCancelled(false) can undo an
     * earlier cancel.
     */
    private boolean cancelled;

    public TurretPlaceEvent(Player player, Turret turret, Location location) {
        this.player = player;
        this.turret = turret;
        this.location = location;
    }

    public Player getPlayer() {
        return player;
    }

    public Turret getTurret() {
        return turret;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
