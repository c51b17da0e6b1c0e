// Stand-in host: the scheduler: every task, sync or async, runs on the tick it is due, by due tick then id.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    /** A scheduled runnable; period 0 runs once. */
    private final class Task implements BukkitTask {
        final int id = ++lastId;
        final Plugin owner;
        final Runnable runnable;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }

    private final List<Task> tasks = new ArrayList<Task>();
    private long currentTick;
    private int lastId;

    /** One tick: the tasks due now, earliest due first, then by id; repeating ones are queued again. */
    void tick() {
        currentTick++;
        List<Task> due = new ArrayList<Task>();
        for (Task task : tasks) {
            int at = due.size();
            while (task.nextRun <= currentTick && at > 0 && due.get(at - 1).nextRun > task.nextRun) {
                at--;
            }
            if (task.nextRun <= currentTick) {
                due.add(at, task);
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                task.owner.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getName()
                        + " generated an exception", t);
            }
            task.nextRun = currentTick + task.period;
            task.cancelled |= task.period == 0;
        }
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.cancelled) {
                tasks.remove(task);
            }
        }
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            // This stub throws IllegalStateException, where Bukkit throws
            // IllegalPluginAccessException.
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public void cancelTask(int taskId) {
        for (Task task : tasks) {
            task.cancelled |= task.id == taskId;
        }
    }

    void cancelTasks(Plugin plugin) {
        for (Task task : tasks) {
            task.cancelled |= task.owner == plugin;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Runs on the ticking thread in the next tick, unlike Bukkit, which runs asynchronous
        // tasks on a separate worker thread.
        return schedule(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }
}
