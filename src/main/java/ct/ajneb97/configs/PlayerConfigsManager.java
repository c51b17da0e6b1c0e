/*
 * Loads every player file in the players folder into PlayerData with its turrets, and writes them
 * back. A turret whose world is not loaded or whose type is unknown is left out of play, and its
 * key is remembered per file. Saving rebuilds each file from memory, copies those remembered
 * entries unchanged from disk, and numbers in-play turrets around their keys. configurar must run
 * before guardarJugadores; otherwise no keys are remembered and every entry not held in memory is
 * lost on the next save.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerConfigsManager {

    private ComplexTurrets plugin;
    private File folder;
    // Per file name, the turret keys left out of play at load; saving keeps these entries.
    private Map<String, Set<String>> outOfPlay;

    public PlayerConfigsManager(ComplexTurrets plugin) {
        this.plugin = plugin;
        this.folder = new File(plugin.getDataFolder(), "players");
        this.outOfPlay = new HashMap<String, Set<String>>();
    }

    public void configurar() {
        // Created first so that listFiles returns the folder's files rather than null on the first
        // start.
        folder.mkdirs();
        ArrayList<PlayerData> players = new ArrayList<PlayerData>();
        for (File file : folder.listFiles()) {
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            // The file name without .yml is used as the owner's uuid.
            String uuid = file.getName().replace(".yml", "");
            String name = config.getString("name");
            Set<String> skipped = new HashSet<String>();
            ArrayList<PlayerTurret> turrets = new ArrayList<PlayerTurret>();
            ConfigurationSection section = config.getConfigurationSection("turrets");
            if (section != null) {
                for (String key : section.getKeys(false)) {
                    ConfigurationSection t = section.getConfigurationSection(key);
                    String type = t.getString("type");
                    World world = Bukkit.getWorld(t.getString("world"));
                    // Skipped turrets stay only in the file and are not handed to the player
                    // manager.
                    if (world == null || plugin.getTurretsManager().getTurret(type) == null) {
                        skipped.add(key);
                        continue;
                    }
                    int level = t.getInt("level");
                    Location location = new Location(world, t.getInt("x"), t.getInt("y"), t.getInt("z"));
                    // priority must be an exact TurretAttackPriority constant name, or valueOf
                    // throws and stops the whole load; coordinates are whole blocks, and the
                    // whitelist is copied into a new list.
                    PlayerTurret turret = new PlayerTurret(type, level, location,
                            t.getBoolean("attack_monsters"), t.getBoolean("attack_players"),
                            t.getBoolean("attack_animals"), t.getBoolean("attack_others"),
                            TurretAttackPriority.valueOf(t.getString("priority")), t.getBoolean("enabled"),
                            t.getInt("ammo"), t.getBoolean("infinite_ammo"),
                            new ArrayList<String>(t.getStringList("whitelist")), uuid, name, plugin,
                            t.getInt("health"));
                    turrets.add(turret);
                }
            }
            // Recorded for every file, even when nothing was skipped, replacing what any earlier
            // load stored.
            outOfPlay.put(file.getName(), skipped);
            // A player with no turret in play is not kept, so guardarJugadores never rewrites that
            // file and its skipped entries stay on disk as they are.
            if (!turrets.isEmpty()) {
                players.add(new PlayerData(uuid, name, turrets));
            }
        }
        // The whole list is handed over at once, after every file has been read.
        plugin.getJugadorManager().setPlayers(players);
    }

    // Out-of-play entries are copied from the file as it is on disk now, in-play turrets from memory.
    public void guardarJugadores() {
        folder.mkdirs();
        for (PlayerData playerData : plugin.getJugadorManager().getPlayers()) {
            // Only players held in memory are saved; other files in the folder are left alone.
            String fileName = playerData.getUuid() + ".yml";
            File file = new File(folder, fileName);
            // A player without an entry from the last load has nothing skipped.
            Set<String> skipped = outOfPlay.getOrDefault(fileName, new HashSet<String>());
            // Read now rather than at load, so an entry deleted from disk since then, as autofix
            // does, is not written back: its value is null, and setting null leaves the key out.
            FileConfiguration old = YamlConfiguration.loadConfiguration(file);
            // A fresh configuration, so turrets removed in memory disappear from the file.
            FileConfiguration config = new YamlConfiguration();
            config.set("name", playerData.getName());
            ConfigurationSection turrets = config.createSection("turrets");
            for (String key : skipped) {
                turrets.set(key, old.get("turrets." + key));
            }
            // In-play turrets take the lowest numeric keys not held by skipped ones: with skipped
            // {1, 3} and two turrets, they become 2 and 4. Keys can therefore change between
            // saves.
            int i = 1;
            for (PlayerTurret turret : playerData.getTurrets()) {
                while (skipped.contains(i + "")) {
                    i++;
                }
                ConfigurationSection t = turrets.createSection(i + "");
                i++;
                Location location = turret.getLocation();
                t.set("type", turret.getTurretName());
                t.set("level", turret.getTurretLevel());
                t.set("world", location.getWorld().getName());
                t.set("x", location.getBlockX());
                t.set("y", location.getBlockY());
                t.set("z", location.getBlockZ());
                t.set("attack_players", turret.isAttackPlayers());
                t.set("attack_monsters", turret.isAttackMonsters());
                t.set("attack_animals", turret.isAttackAnimals());
                t.set("attack_others", turret.isAttackOthers());
                // Stored by enum name, which is the form configurar's valueOf reads back.
                t.set("priority", turret.getPriority().name());
                t.set("enabled", turret.isEnabled());
                t.set("ammo", turret.getAmmo());
                t.set("infinite_ammo", turret.isInfiniteAmmo());
                // Copied into a plain list before storing.
                t.set("whitelist", new ArrayList<String>(turret.getWhitelistedPlayers()));
                t.set("health", turret.getCurrentHealth());
            }
            try {
                config.save(file);
            } catch (IOException e) {
                // A failed write is only printed, and the loop goes on with the next player.
                e.printStackTrace();
            }
        }
    }
}
