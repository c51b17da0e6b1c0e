// Stand-in host: a plugin.yml command (PluginCommand's constructor is protected).
package standin;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public class StandInPluginCommand extends PluginCommand {
    public StandInPluginCommand(String name, Plugin owner) {
        super(name, owner);
    }
}
