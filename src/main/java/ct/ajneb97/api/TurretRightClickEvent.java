/*
 * Lets listeners veto opening a placed turret's menu, carrying the clicking player and that turret
 * along with a cancel flag.
 */
package ct.ajneb97.api;

import ct.ajneb97.model.PlayerTurret;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player is about to open a turret's menu; cancelling it keeps the menu closed.
 */
public class TurretRightClickEvent extends Event implements Cancellable {

    /**
     * The single static list Bukkit uses for this event; both handler getters return it.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player player;
    private PlayerTurret playerTurret;
    /**
     * Starts false; the last listener's setCancelled call decides the value.
     */
    private boolean cancelled;

    public TurretRightClickEvent(Player player, PlayerTurret playerTurret) {
        this.player = player;
        this.playerTurret = playerTurret;
    }

    public Player getPlayer() {
        return player;
    }

    public PlayerTurret getPlayerTurret() {
        return playerTurret;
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
