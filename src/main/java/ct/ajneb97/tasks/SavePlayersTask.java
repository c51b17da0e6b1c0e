/*
 * Saves every player's data on a timer of data_auto_save_time seconds, times 20 ticks per second,
 * with the first save one period after start. start must run before end, which cancels that timer.
 */
package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;

import org.bukkit.scheduler.BukkitRunnable;

public class SavePlayersTask {

    private ComplexTurrets plugin;
    private BukkitRunnable task;

    public SavePlayersTask(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    public void start() {
        long period = plugin.getConfig().getInt("data_auto_save_time") * 20L;
        task = new BukkitRunnable() {
            @Override
            public void run() {
                plugin.getConfigsManager().getPlayerConfigsManager().guardarJugadores();
            }
        };
        task.runTaskTimer(plugin, period, period);
    }

    public void end() {
        task.cancel();
    }
}
