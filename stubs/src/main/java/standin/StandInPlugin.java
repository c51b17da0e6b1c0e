// Stand-in host: an installed outside plug-in (Vault, WorldGuard, ...): a plain enabled plug-in with a name and version.
package standin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class StandInPlugin implements Plugin {
    private final StandInServer server;
    private final PluginDescriptionFile description;
    boolean enabled = true;

    public StandInPlugin(StandInServer server, String name, String version) {
        this.server = server;
        this.description = new PluginDescriptionFile(name, version, StandInPlugin.class.getName());
    }

    @Override
    public File getDataFolder() {
        return new File(server.getPluginsFolder(), getName());
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public StandInServer getServer() {
        return server;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onEnable() {
    }

    @Override
    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    @Override
    public String getName() {
        return description.getName();
    }
}
