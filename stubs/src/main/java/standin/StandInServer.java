// Stand-in host: the in-memory server: worlds, players, plug-ins from root/plugins, plugin.yml commands, ticks.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    final Logger logger = Logger.getLogger("Minecraft");
    private final File root;
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final StandInConsole console = new StandInConsole();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final List<Player> players = new ArrayList<Player>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private final Map<Plugin, StandInPluginLoader.Entry> entries =
            new IdentityHashMap<Plugin, StandInPluginLoader.Entry>();
    /** The Minecraft version the server reports; a test may set another. */
    public String minecraftVersion = "1.16.5";

    /** A server whose plug-in jars are in root/plugins; it becomes Bukkit's server. */
    public StandInServer(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    File getPluginsFolder() {
        return new File(root, "plugins");
    }

    StandInPluginLoader.Entry entry(Plugin plugin) {
        return entries.get(plugin);
    }

    /** Where players join and respawn: (0.5, 64, 0.5) in the first world. */
    Location spawnLocation() {
        // A fixed point, where the server uses the world's own spawn location.
        return new Location(worlds.values().iterator().next(), 0.5, 64, 0.5);
    }

    /** A flat empty world (all AIR), height 256, every chunk loaded. */
    public StandInWorld createWorld(String name) {
        StandInWorld world = new StandInWorld(this, name);
        worlds.put(name, world);
        return world;
    }

    /** An enabled outside plug-in stand-in with this name and version; call it before loadPlugins. */
    public Plugin installPlugin(String name, String version) {
        StandInPlugin plugin = name.equals("UltimateClans") ? new me.ulrich.clans.Clans(name, version)
                : new StandInPlugin(name, version);
        pluginManager.plugins.add(plugin);
        // Outside plug-in services: the owners of the outside stand-ins register their providers here.
        if (name.equals("Vault")) {
            servicesManager.register(net.milkbowl.vault.economy.Economy.class, new StandInEconomy(), plugin,
                    org.bukkit.plugin.ServicePriority.Normal);
        }
        return plugin;
    }

    /** Loads every jar in root/plugins (depend, then softdepend order): onLoad each, then onEnable each. */
    public void loadPlugins() {
        File[] files = getPluginsFolder().listFiles();
        List<StandInPluginLoader.Entry> pending = new ArrayList<StandInPluginLoader.Entry>();
        for (File file : files == null ? new File[0] : files) {
            try {
                if (file.getName().endsWith(".jar")) {
                    pending.add(new StandInPluginLoader.Entry(this, file));
                }
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "Could not load '" + file + "'", ex);
            }
        }
        List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
        while (!pending.isEmpty()) {
            StandInPluginLoader.Entry next = null;
            for (int soft = 1; soft >= 0 && next == null; soft--) {
                for (StandInPluginLoader.Entry entry : pending) {
                    if (next == null && ready(entry, pending, soft == 1)) {
                        next = entry;
                    }
                }
            }
            if (next == null) {
                for (StandInPluginLoader.Entry entry : pending) {
                    logger.severe("Could not load '" + entry.file + "': Unknown dependency in "
                            + entry.description.getDepend());
                }
                break;
            }
            pending.remove(next);
            try {
                JavaPlugin plugin = StandInPluginLoader.instantiate(next);
                entries.put(plugin, next);
                pluginManager.plugins.add(plugin);
                registerCommands(plugin, next);
                plugin.onLoad();
                loaded.add(plugin);
            } catch (Throwable ex) {
                logger.log(Level.SEVERE, "Could not load '" + next.file + "'", ex);
            }
        }
        for (JavaPlugin plugin : loaded) {
            pluginManager.enablePlugin(plugin);
        }
    }

    /** Hard dependencies present; with soft, no soft dependency still waiting. */
    private boolean ready(StandInPluginLoader.Entry entry, List<StandInPluginLoader.Entry> pending, boolean soft) {
        // Only depend and softdepend decide the order; Bukkit also honours loadbefore, which this
        // stub ignores.
        for (String depend : entry.description.getDepend()) {
            if (pluginManager.getPlugin(depend) == null) {
                return false;
            }
        }
        for (StandInPluginLoader.Entry other : pending) {
            if (soft && entry.description.getSoftDepend().contains(other.description.getName())) {
                return false;
            }
        }
        return true;
    }

    /** Each command by name, alias and plugin:name, as the server's command map keeps them. */
    private void registerCommands(Plugin plugin, StandInPluginLoader.Entry entry) {
        for (Map.Entry<String, Map<String, Object>> declared : entry.description.getCommands().entrySet()) {
            // Only the name is set, where Bukkit's plugin.yml parser also copies description,
            // usage, permission and aliases onto the command.
            PluginCommand command = new StandInPluginCommand(declared.getKey(), plugin);
            List<Object> labels = new ArrayList<Object>();
            labels.add(declared.getKey());
            Object aliases = declared.getValue() == null ? null : declared.getValue().get("aliases");
            if (aliases instanceof List) {
                labels.addAll((List<?>) aliases);
            } else if (aliases != null) {
                labels.add(aliases);
            }
            for (Object label : labels) {
                String lower = label.toString().toLowerCase(Locale.ENGLISH);
                commands.put(plugin.getName().toLowerCase(Locale.ENGLISH) + ":" + lower, command);
                // The first plug-in to claim a bare label keeps it here, while Bukkit lets a
                // command's own name take over a label held only as another command's alias.
                if (!commands.containsKey(lower)) {
                    commands.put(lower, command);
                }
            }
        }
    }

    /** Disables every plug-in, last loaded first; every task ends. */
    public void shutdown() {
        List<Plugin> all = new ArrayList<Plugin>(pluginManager.plugins);
        Collections.reverse(all);
        for (Plugin plugin : all) {
            pluginManager.disablePlugin(plugin);
        }
        for (StandInPluginLoader.Entry entry : entries.values()) {
            try {
                entry.jar.close();
            } catch (java.io.IOException ignored) {
                // Only closing.
            }
        }
    }

    /** An online player (offline-mode UUID, SURVIVAL) at (0.5, 64, 0.5) in the first world; fires PlayerJoinEvent. */
    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name, spawnLocation());
        players.add(player);
        ((StandInWorld) player.getWorld()).entities.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    /** Closes the player's open menu (its close event), fires PlayerQuitEvent and takes the player off. */
    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player, player.getName() + " left the game"));
        players.remove(player);
        ((StandInWorld) player.getWorld()).entities.remove(player);
        ((StandInPlayer) player).online = false;
    }

    /** One server tick: every task due now runs, sync and async alike. */
    public void tick() {
        scheduler.tick();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    /** Sends a line to every player and the console. */
    void broadcastMessage(String message) {
        for (Player player : players) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    @Override
    public String getVersion() {
        return "git-StandIn (MC: " + minecraftVersion + ")";
    }

    @Override
    public String getBukkitVersion() {
        return minecraftVersion + "-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<Player>(players));
    }

    /** The exact name (any case), else the online name it begins, as the server matches. */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        // The first prefix match in join order wins here, where Bukkit picks the prefix match
        // whose name is closest in length to the given one.
        for (Player player : players) {
            if (found == null && player.getName().toLowerCase(Locale.ENGLISH).startsWith(name.toLowerCase(Locale.ENGLISH))) {
                found = player;
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    Player getPlayer(UUID id) {
        for (Player player : players) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        return online != null ? online : new StandInOfflinePlayer(this, id);
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandInServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public StandInConsole getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase(Locale.ENGLISH));
    }

    /** Runs a plugin.yml command by name or alias; an unknown one tells the sender so. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        PluginCommand command = getPluginCommand(args[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        // An exception from the command reaches the caller here, unlike Bukkit, which wraps it in
        // a CommandException.
        command.execute(sender, args[0].toLowerCase(Locale.ENGLISH), Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size < 9 || size > 54) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 between 9 and 54");
        }
        // The owner and title are not passed on, unlike Bukkit, whose inventory keeps both.
        return new StandInInventory(size);
    }
}
