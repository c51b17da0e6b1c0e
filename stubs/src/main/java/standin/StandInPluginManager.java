// Stand-in host: the plug-in manager: plug-ins by name, @EventHandler dispatch by priority, enabling and disabling.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    /** One @EventHandler method of a registered listener. */
    private static final class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = method.getAnnotation(EventHandler.class);
        }
    }

    private final StandInServer server;
    final List<Plugin> plugins = new ArrayList<Plugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    @Override
    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getName().equals(name.replace(' ', '_'))) {
                return plugin;
            }
        }
        return null;
    }

    /** Marks it enabled, then onEnable; an error is logged and the plug-in stays enabled, as on the server. */
    void enablePlugin(Plugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        server.entry(plugin).enabled = true;
        try {
            plugin.onEnable();
        } catch (Throwable ex) {
            server.logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), ex);
        }
    }

    /** Marks it disabled, then onDisable; its tasks, services and listeners go. */
    void disablePlugin(Plugin plugin) {
        if (plugin instanceof StandInPlugin) {
            ((StandInPlugin) plugin).enabled = false;
        } else if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            server.entry(plugin).enabled = false;
            try {
                plugin.onDisable();
            } catch (Throwable ex) {
                server.logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), ex);
            }
        }
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            if (handler.plugin == plugin) {
                handlers.remove(handler);
            }
        }
    }

    /** Every handler whose parameter the event is, by priority then registration; errors are logged. */
    @Override
    public void callEvent(Event event) {
        // No thread check is made here, unlike Bukkit, which throws when an asynchronous event is
        // fired from the primary thread or a synchronous one from another thread.
        for (int priority = 0; priority < 6; priority++) {
            for (Handler handler : new ArrayList<Handler>(handlers)) {
                if (handler.annotation.priority().ordinal() != priority
                        || !handler.method.getParameterTypes()[0].isInstance(event)
                        || handler.annotation.ignoreCancelled() && event instanceof Cancellable
                        && ((Cancellable) event).isCancelled()) {
                    continue;
                }
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException ex) {
                    server.logger.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                            + handler.plugin.getName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            // This stub throws IllegalStateException, where Bukkit throws its
            // IllegalPluginAccessException.
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            // A handler with a wrong signature is silently skipped here, where Bukkit logs it as
            // an invalid EventHandler method signature.
            if (method.isAnnotationPresent(EventHandler.class) && !method.isBridge() && !method.isSynthetic()
                    && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }
}
