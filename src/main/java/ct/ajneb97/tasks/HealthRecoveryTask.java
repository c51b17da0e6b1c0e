/*
 * Heals damaged turrets on a fixed timer: start schedules execute to run repeatedly. Each run
 * walks every loaded player's turrets, adds the type's health_recovery to each turret below its
 * maximum and refreshes that turret's information hologram. start must run before end, which
 * cancels the runnable that start created.
 */
package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Every health_recovery_time seconds, each damaged turret recovers its type's health_recovery, up
 * to its maximum.
 */
public class HealthRecoveryTask {

    private ComplexTurrets plugin;
    private BukkitRunnable runnable;

    public HealthRecoveryTask(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    public void start() {
        // Seconds become ticks: a health_recovery_time of 5 gives 100 ticks. The setting is read
        // only here, so a new value applies only after end and start run again.
        long period = plugin.getConfig().getInt("health_recovery_time")*20L;
        runnable = new BukkitRunnable() {
            @Override
            public void run() {
                execute();
            }
        };
        runnable.runTaskTimer(plugin, period, period);
    }

    public void end() {
        runnable.cancel();
    }

    private void execute() {
        JugadorManager jugadorManager = plugin.getJugadorManager();
        for(PlayerData playerData : jugadorManager.getPlayers()) {
            for(PlayerTurret playerTurret : playerData.getTurrets()) {
                if(playerTurret.isMaxHealth()) {
                    continue;
                }
                int recovery = plugin.getTurretsManager().getTurret(playerTurret.getTurretName()).getHealthRecovery();
                // The result is capped at the maximum: health 95, recovery 10 and max 100 end at
                // 100, not 105.
                playerTurret.setCurrentHealth(Math.min(playerTurret.getCurrentHealth() + recovery, playerTurret.getMaxHealth()));
                jugadorManager.updateInformationHologram(playerTurret);
            }
        }
    }
}
