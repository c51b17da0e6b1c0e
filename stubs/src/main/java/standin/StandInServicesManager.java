// Stand-in host: the services manager: providers by service class, highest priority first.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public class StandInServicesManager implements ServicesManager {
    private final List<Class<?>> services = new ArrayList<Class<?>>();
    private final List<RegisteredServiceProvider<?>> providers = new ArrayList<RegisteredServiceProvider<?>>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        int at = 0;
        while (at < providers.size() && providers.get(at).getPriority().compareTo(priority) >= 0) {
            at++;
        }
        services.add(at, service);
        // No ServiceRegisterEvent is fired here, unlike Bukkit's manager, which fires one for each
        // registration.
        providers.add(at, new RegisteredServiceProvider<T>(service, provider, priority, plugin));
    }

    void unregisterAll(Plugin plugin) {
        for (int i = providers.size() - 1; i >= 0; i--) {
            if (providers.get(i).getPlugin() == plugin) {
                services.remove(i);
                providers.remove(i);
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        int at = services.indexOf(service);
        return at < 0 ? null : (RegisteredServiceProvider<T>) providers.get(at);
    }
}
