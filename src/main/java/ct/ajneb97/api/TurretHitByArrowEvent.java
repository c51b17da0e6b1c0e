/*
 * Carries one arrow hit on a turret to listeners: the shooting player, the turret, the shot force
 * and the damage range, all fixed at construction. It is not cancellable and has no setters, so
 * listeners can read the hit but not change it.
 */
package ct.ajneb97.api;

import ct.ajneb97.model.PlayerTurret;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player's arrow hits a turret, before the turret takes the damage.
 */
public class TurretHitByArrowEvent extends Event {

    /**
     * Bukkit finds listeners through this one static list, which both getHandlers and
     * getHandlerList return.
     */
    private static final HandlerList handlers = new HandlerList();
    private Player damager;
    private PlayerTurret playerTurret;
    private float force;
    private int minDamage;
    private int maxDamage;

    public TurretHitByArrowEvent(Player damager, PlayerTurret playerTurret, float force, int minDamage, int maxDamage) {
        this.damager = damager;
        this.playerTurret = playerTurret;
        this.force = force;
        this.minDamage = minDamage;
        this.maxDamage = maxDamage;
    }

    public Player getDamager() {
        return damager;
    }

    public PlayerTurret getPlayerTurret() {
        return playerTurret;
    }

    public float getForce() {
        return force;
    }

    public int getMinDamage() {
        return minDamage;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
