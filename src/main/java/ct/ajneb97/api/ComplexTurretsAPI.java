package ct.ajneb97.api;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerTurret;

import org.bukkit.Location;

/**
 * Entry point for other plug-ins.
 */
public class ComplexTurretsAPI {

    /**
     * Static and set only by the constructor. Until one instance exists, getPlayerTurret throws
     * NullPointerException.
     */
    private static ComplexTurrets plugin;

    public ComplexTurretsAPI(ComplexTurrets plugin) {
        ComplexTurretsAPI.plugin = plugin;
    }

    /**
     * The turret whose blocks include this location, or null.
     */
    public static PlayerTurret getPlayerTurret(Location location) {
        return plugin.getJugadorManager().getTurretFromLocation(location);
    }
}
