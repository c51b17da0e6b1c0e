/*
 * Checks ally handling with an ally plugin installed. A damaging turret spares the owner's group
 * mate only while ally_protection is on, a healing turret heals only a hurt ally, and
 * AllyManager.isAlly gives the same answers for each listed ally plugin. beforeLoad installs
 * whatever plugin and version the fields name, so the last test changes the fields before each
 * restart.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ct.ajneb97.managers.AllyManager;
import ct.ajneb97.model.PlayerTurret;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import standin.StandInAllies;
import standin.StandInPlayer;

public class AllyTest extends PluginTest {

    private String allyPlugin = "Towny";
    private String allyVersion = "0.97.0.0";
    private StandInPlayer owner;
    private StandInPlayer mate;
    private StandInPlayer outsider;

    @Override
    protected void beforeLoad() {
        server.installPlugin(allyPlugin, allyVersion);
    }

    /** Owner and mate in one group, outsider in another; the owner's group is allied to "allied". */
    private void joinPlayers() {
        owner = join("Owner");
        mate = join("Mate");
        outsider = join("Outsider");
        StandInAllies allies = StandInAllies.of(allyPlugin);
        allies.join(owner, "red");
        allies.join(mate, "red");
        allies.join(outsider, "blue");
        // Both players stand a few blocks from the turret spot at (0, 64, 6), one on each side of
        // it.
        mate.teleport(new Location(world, 4.5, 64, 6.5));
        outsider.teleport(new Location(world, -3.5, 64, 6.5));
    }

    private PlayerTurret turret(String type) {
        PlayerTurret turret = placeTurret(owner, type, new Location(world, 0, 64, 6));
        turret.setEnabled(true);
        turret.setInfiniteAmmo(true);
        turret.setAttackPlayers(true);
        return turret;
    }

    @Test
    public void enemiesTurretSparesAlliesOnlyWithAllyProtection() {
        joinPlayers();
        PlayerTurret turret = turret("Burst");
        // Level 3: two targets a volley, never misses.
        turret.upgrade(plugin);
        turret.upgrade(plugin);
        server.tick(5);
        assertEquals(20, mate.getHealth());
        assertTrue(outsider.getHealth() < 20);

        // The setting is saved and the configs are reloaded so the change is read back. Health is
        // then reset so the next volley is judged on its own.
        plugin.getConfig().set("ally_protection", false);
        plugin.saveConfig();
        plugin.recargarConfigs();
        mate.setHealth(20);
        outsider.setHealth(20);
        server.tick(5);
        assertTrue(mate.getHealth() < 20);
        assertTrue(outsider.getHealth() < 20);
    }

    @Test
    public void healingTurretHealsTheHurtAllyOnly() {
        joinPlayers();
        mate.setHealth(10);
        outsider.setHealth(10);
        turret("Healing");
        server.tick(45);
        assertTrue(mate.getHealth() > 10);
        // The outsider is in another group, so its health stays at 10.
        assertEquals(10, outsider.getHealth());
    }

    @Test
    public void everyAllyPluginAnswersThroughItsApi() throws Exception {
        // Factions appears twice with different version strings, so each version form is checked.
        String[][] plugins = {{"BetterTeams", "4.0.0"}, {"Factions", "1.6.9.5-2.9.1-STABLE"},
                {"Factions", "1.6.9.5-U0.5.25"}, {"Lands", "5.0.0"}, {"Clans", "2.0.0"}, {"SimpleClans", "2.15.0"},
                {"GangsPlus", "2.20.0"}, {"UltimateClans", "5.0.0"}, {"Kingdoms", "1.11.0"}};
        for (String[] installed : plugins) {
            allyPlugin = installed[0];
            allyVersion = installed[1];
            restart();
            joinPlayers();
            StandInPlayer ally = join("Ally");
            StandInAllies.of(allyPlugin).join(ally, "green");
            // Allying red with green makes the new player an ally through its group. The mate
            // counts by sharing the owner's group, and the outsider's blue group is neither.
            StandInAllies.of(allyPlugin).ally("red", "green");
            AllyManager allyManager = plugin.getDependencyManager().getAllyManager();
            String ownerUUID = owner.getUniqueId().toString();
            assertTrue(allyManager.isAlly("Owner", ownerUUID, mate), allyPlugin);
            assertTrue(allyManager.isAlly("Owner", ownerUUID, ally), allyPlugin);
            assertFalse(allyManager.isAlly("Owner", ownerUUID, outsider), allyPlugin);
        }
    }
}
