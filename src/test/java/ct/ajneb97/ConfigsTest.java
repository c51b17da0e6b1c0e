/*
 * Checks the plug-in's files across start, stop, restart and reload. On enable it must write the
 * default config, messages and turret files; on disable it saves player turrets, and the auto-save
 * timer saves them too. Every turret setting must read back the same after a restart, turret files
 * edited or added on disk must apply on /ct reload, and player-file entries that cannot be loaded
 * must stay in the file untouched. Each test works on the data folder through data, read and
 * write, and drives the server through the inherited start, stop, restart, join and placeTurret
 * helpers.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

public class ConfigsTest extends PluginTest {

    /**
     * Resolves a path inside the plug-in's data folder under the test server folder, so
     * "turrets/Burst.yml" becomes plugins/ComplexTurrets/turrets/Burst.yml.
     */
    private File data(String path) {
        return new File(folder, "plugins/ComplexTurrets/" + path);
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(data(path).toPath()), StandardCharsets.UTF_8);
    }

    private void write(String path, String text) throws Exception {
        Files.write(data(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every turret spot in these tests is on the line y 64, z 3, told apart only by x, so a lookup
     * after a restart can rebuild the same location.
     */
    private Location at(int x) {
        return new Location(world, x, 64, 3);
    }

    @Test
    public void enableWritesDefaultsAndDisableSavesPlayers() throws Exception {
        // The first start must already have written these defaults: the main config, the messages
        // and one file for each default turret type.
        for (String file : Arrays.asList("config.yml", "messages.yml", "turrets/Burst.yml", "turrets/Siege.yml",
                "turrets/Healing.yml", "turrets/Slowness.yml")) {
            assertTrue(data(file).isFile(), file);
        }
        // Four turret types are loaded, one for each turret file checked above.
        assertEquals(4, plugin.getTurretsManager().getTurrets().size());
        for (String menu : Arrays.asList("main", "options", "whitelist", "ammunition")) {
            assertNotNull(plugin.getInventoryManager().getInventoryByName(menu), menu);
        }
        // The bare command with no arguments must answer the console with the help text that lists
        // /ct list.
        Bukkit.dispatchCommand(server.getConsoleSender(), "turret");
        assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(line -> line.contains("/ct list")));
        // Every default name is valid on this server, so nothing is reported.
        assertTrue(plugin.getErrorManager().getErrors().isEmpty());

        StandInPlayer steve = join("Steve");
        assertNotNull(placeTurret(steve, "Burst", at(3)));
        File playerFile = data("players/" + steve.getUniqueId() + ".yml");
        // Placing a turret does not write the player file yet; the restart below is what saves it.
        assertFalse(playerFile.exists());
        // A messages key removed by the owner is added back on the next start.
        write("messages.yml", read("messages.yml").replaceAll("(?m)^commandListError:.*$", ""));
        restart();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(playerFile);
        assertEquals("Steve", saved.getString("name"));
        // Player turrets are stored by a numeric key, and the first placed turret is entry 1.
        assertEquals("Burst", saved.getString("turrets.1.type"));
        assertTrue(read("messages.yml").contains("commandListError:"));
        assertEquals("&cYou don't have turrets.", plugin.getMessages().getString("commandListError"));
    }

    @Test
    public void playerDataIsSavedByTheTimer() throws Exception {
        // A period of 1 and a restart of the task let the twenty ticks below reach a save without
        // any stop.
        plugin.getConfig().set("data_auto_save_time", 1);
        plugin.restartSavePlayersTask();
        StandInPlayer steve = join("Steve");
        placeTurret(steve, "Burst", at(3));
        File playerFile = data("players/" + steve.getUniqueId() + ".yml");
        assertFalse(playerFile.exists());
        server.tick(20);
        assertEquals("Burst", YamlConfiguration.loadConfiguration(playerFile).getString("turrets.1.type"));
    }

    @Test
    public void placedTurretIsTheSameAfterRestart() throws Exception {
        PlayerTurret turret = placeTurret(join("Steve"), "Burst", at(3));
        // One upgrade takes the turret from level 1 to 2, the level checked after the restart.
        turret.upgrade(plugin);
        turret.setAmmo(37);
        turret.setEnabled(true);
        turret.setInfiniteAmmo(true);
        turret.setAttackPlayers(true);
        turret.setAttackMonsters(false);
        turret.setPriority(TurretAttackPriority.HEALTH);
        turret.getWhitelistedPlayers().add("Alex");
        turret.setCurrentHealth(30);
        restart();

        // The turret is found again by location alone, so the saved world and coordinates must
        // rebuild the same spot.
        PlayerTurret loaded = plugin.getJugadorManager().getTurretFromLocation(at(3));
        assertEquals(2, loaded.getTurretLevel());
        assertEquals(37, loaded.getAmmo());
        assertTrue(loaded.isEnabled() && loaded.isInfiniteAmmo() && loaded.isAttackPlayers());
        // Animals and others were never switched on, so all three flags must load as false, not as
        // true defaults.
        assertFalse(loaded.isAttackMonsters() || loaded.isAttackAnimals() || loaded.isAttackOthers());
        assertEquals(TurretAttackPriority.HEALTH, loaded.getPriority());
        assertEquals(Arrays.asList("Alex"), loaded.getWhitelistedPlayers());
        assertEquals(30, loaded.getCurrentHealth());
        // The maximum health follows the saved level 2, while the current health keeps the 30 set
        // before the restart.
        assertEquals(75, loaded.getMaxHealth());
        assertEquals("Steve", loaded.getOwnerName());
        assertEquals(world, loaded.getLocation().getWorld());
    }

    @Test
    public void editedAndAddedTurretFilesTakeEffectOnReload() throws Exception {
        write("turrets/Burst.yml", read("turrets/Burst.yml").replace("&bBurst Turret\"", "&bRapid Turret\""));
        // Sniper is a new file made from Burst with range 10 changed to 30, so level 1 of Sniper
        // must report 30.0 after the reload.
        write("turrets/Sniper.yml", read("turrets/Burst.yml").replace("range: 10", "range: 30"));
        Bukkit.dispatchCommand(server.getConsoleSender(), "ct reload");
        assertEquals("&bRapid Turret", plugin.getTurretsManager().getTurret("Burst").getAlias());
        assertEquals(30.0, plugin.getTurretsManager().getTurret("Sniper").getUpgrade(1).getRange());
    }

    @Test
    public void outOfPlayTurretsStayInTheirFile() throws Exception {
        StandInPlayer steve = join("Steve");
        placeTurret(steve, "Burst", at(3));
        // The plug-in is stopped before the file is edited so that no save overwrites the
        // hand-made entries.
        stop();
        File playerFile = data("players/" + steve.getUniqueId() + ".yml");
        YamlConfiguration file = YamlConfiguration.loadConfiguration(playerFile);
        // Copies every field of entry 1 into entries 7 and 8, then gives each one a single flaw: 7
        // is in a world named nether and 8 has a type with no turret file at start.
        for (String key : file.getConfigurationSection("turrets.1").getKeys(false)) {
            file.set("turrets.7." + key, file.get("turrets.1." + key));
            file.set("turrets.8." + key, file.get("turrets.1." + key));
        }
        file.set("turrets.7.world", "nether");
        file.set("turrets.8.type", "Laser");
        file.save(playerFile);
        start();

        PlayerTurret turret = plugin.getJugadorManager().getPlayerData(steve).getTurrets().get(0);
        // Only entry 1 can be loaded, so the player holds a single turret.
        assertEquals(1, plugin.getJugadorManager().getPlayerData(steve).getTurrets().size());
        turret.setAmmo(5);
        // A type added by the reload does not drop the entry left out at start.
        write("turrets/Laser.yml", read("turrets/Burst.yml"));
        Bukkit.dispatchCommand(server.getConsoleSender(), "ct reload");
        file = YamlConfiguration.loadConfiguration(playerFile);
        assertEquals("nether", file.getString("turrets.7.world"));
        assertEquals("Laser", file.getString("turrets.8.type"));
        // The reload saves entry 1 with its new ammo 5 while entries 7 and 8 are written back as
        // they were.
        assertEquals(5, file.getInt("turrets.1.ammo"));
        // Three keys remain, 1, 7 and 8: nothing was dropped or duplicated.
        assertEquals(3, file.getConfigurationSection("turrets").getKeys(false).size());
    }
}
