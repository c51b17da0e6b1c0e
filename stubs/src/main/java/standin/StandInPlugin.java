// Stand-in host: an installed outside plug-in (Vault, WorldGuard, ...): a plain enabled plug-in with a name and version.
package standin;

import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class StandInPlugin implements Plugin {
    private final PluginDescriptionFile description;
    boolean enabled = true;

    public StandInPlugin(String name, String version) {
        this.description = new PluginDescriptionFile(name, version, StandInPlugin.class.getName());
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public Logger getLogger() {
        // A plain Logger named after the plug-in, unlike JavaPlugin, which gives a PluginLogger
        // that prefixes each message.
        return Logger.getLogger(getName());
    }

    @Override
    public String getName() {
        return description.getName();
    }
}
