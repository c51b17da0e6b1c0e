package ct.ajneb97;

import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretItemType;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * Starts the stand-in server with the built plug-in jar in its plugins/ folder, as a server owner
 * would, and stops it after each test.
 */
public abstract class PluginTest {

    /**
     * A new folder for each test; restart() keeps it, so saved files survive.
     */
    @TempDir
    protected File folder;
    protected StandInServer server;
    protected ComplexTurrets plugin;
    protected StandInWorld world;

    /** Runs before the plug-in loads: install outside plug-in stand-ins or edit files here. */
    protected void beforeLoad() throws Exception {
    }

    @BeforeEach
    public void start() throws Exception {
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        // The build must set plugin.jar, or Paths.get throws.
        Files.copy(Paths.get(System.getProperty("plugin.jar")), new File(plugins, "ComplexTurrets.jar").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        server = new StandInServer(folder);
        world = server.createWorld("world");
        // NBTAPI is always present, and beforeLoad() can add other plug-ins.
        server.installPlugin("NBTAPI", "2.8.0");
        beforeLoad();
        server.loadPlugins();
        plugin = (ComplexTurrets) server.getPluginManager().getPlugin("ComplexTurrets");
    }

    @AfterEach
    public void stop() {
        server.shutdown();
    }

    protected void restart() throws Exception {
        stop();
        start();
    }

    protected StandInPlayer join(String name) {
        return server.join(name);
    }

    /** Places a level 1 turret from its item through the plug-in's placing listener. */
    protected PlayerTurret placeTurret(StandInPlayer owner, String type, Location at) {
        ItemStack item = plugin.getItemManager().createTurretItem(owner, plugin.getTurretsManager().getTurret(type),
                TurretItemType.BLOCK, 1);
        owner.getInventory().setItemInMainHand(item);
        owner.place(at, item);
        // Three ticks let the placing finish before the lookup.
        server.tick(3);
        return plugin.getJugadorManager().getTurretFromLocation(at);
    }
}
