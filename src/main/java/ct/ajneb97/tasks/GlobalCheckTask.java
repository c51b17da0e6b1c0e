package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Every second refreshes the information holograms being shown, because ammo and health change
 * in places that do not refresh them.
 */
public class GlobalCheckTask {

    private ComplexTurrets plugin;
    private BukkitRunnable runnable;

    public GlobalCheckTask(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    public void start() {
        runnable = new BukkitRunnable() {
            @Override
            public void run() {
                execute();
            }
        };
        // The first run comes after 20 ticks, then one every 20 ticks. At 20 ticks a second that
        // is once a second.
        runnable.runTaskTimer(plugin, 20, 20);
    }

    public void end() {
        // Only valid after start(); before it runnable is null and this throws
        // NullPointerException.
        runnable.cancel();
    }

    // JugadorManager updates only the holograms a turret has: its own, or those its viewers see.
    private void execute() {
        JugadorManager jugadorManager = plugin.getJugadorManager();
        for(PlayerData playerData : jugadorManager.getPlayers()) {
            for(PlayerTurret playerTurret : playerData.getTurrets()) {
                jugadorManager.updateInformationHologram(playerTurret);
            }
        }
    }
}
