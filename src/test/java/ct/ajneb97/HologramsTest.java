/*
 * Checks the turret information and hit holograms the plug-in shows, reading them back through
 * whichever hologram plug-in is installed. By default that is HolographicDisplays; when
 * CmiHologramsTest sets the cmi flag it is CMI, so every test here runs once against each.
 * holograms() gathers the lines of all holograms, and only() requires exactly one. Each test moves
 * a player's gaze or calls the plug-in's managers, then ticks the server so scheduled checks run.
 * It then compares the lines against colour-translated text.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;
import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.PlayerTurret;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Information and hit holograms through HolographicDisplays (CmiHologramsTest below: through CMI). */
public class HologramsTest extends PluginTest {

    protected boolean cmi;

    @Override
    protected void beforeLoad() {
        // Installed before loadPlugins so the plug-in can find this hologram plug-in while it
        // loads.
        server.installPlugin(cmi ? "CMI" : "HolographicDisplays", "2.4.9");
    }

    /** The lines of every hologram present, read through the hologram plug-in's API. */
    private List<List<String>> holograms() {
        List<List<String>> all = new ArrayList<>();
        if (cmi) {
            // CMI's manager holds the holograms of every plug-in, not only this one, so in this
            // branch the count covers all of them.
            for (CMIHologram h : CMI.getInstance().getHologramManager().getHolograms().values()) {
                all.add(h.getLines());
            }
            return all;
        }
        for (Hologram h : HologramsAPI.getHolograms(plugin)) {
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < h.size(); i++) {
                // Every line is cast to TextLine, so a hologram holding any other kind of line
                // would fail here with a ClassCastException.
                lines.add(((TextLine) h.getLine(i)).getText());
            }
            all.add(lines);
        }
        return all;
    }

    private List<String> only() {
        List<List<String>> all = holograms();
        // The failure message lists all holograms found, so a count of zero or two shows what was
        // actually there.
        assertEquals(1, all.size(), all.toString());
        return all.get(0);
    }

    private Location at(double x, double z) {
        return new Location(world, x, 64, z);
    }

    private static String c(String text) {
        // Expected lines go through the plug-in's own colour translation, so & codes compare equal
        // to the text the holograms hold.
        return MensajesManager.getMensajeColor(text);
    }

    @Test
    void lookingAtATurretShowsItsInformationToThatPlayer() {
        StandInPlayer owner = join("Owner");
        StandInPlayer other = join("Other");
        PlayerTurret turret = placeTurret(owner, "Burst", at(3, 3));
        assertTrue(holograms().isEmpty());

        // Centre of the head block, which sits one above the turret block at (3, 64, 3).
        Location head = new Location(world, 3.5, 65.5, 3.5);
        owner.lookAt(head);
        // Two ticks give the plug-in's gaze check time to run before the holograms are read.
        server.tick(2);
        assertNotNull(plugin.getJugadorManager().getPlayerHologram(owner));
        List<String> lines = only();
        assertEquals(c("&bBurst Turret &8[&7Level 1&8]"), lines.get(0));
        assertEquals(c("&7Owner: &fOwner &8| " + plugin.getMessages().getString("inventoryStatusDisabled")), lines.get(1));
        // Full health gives 20 green bars; 50 of 50 is 100%.
        assertEquals(c(String.join("", Collections.nCopies(20, "&a|")) + " &f50/50 &8(&7100%&8)"), lines.get(2));
        assertEquals(c("&7Damage: &f2.0-4.0 &8| &7Range: &f10.0 &8| &7Ammo: &f0"), lines.get(3));
        if (!cmi) {
            Hologram hologram = HologramsAPI.getHolograms(plugin).iterator().next();
            VisibilityManager visibility = hologram.getVisibilityManager();
            assertTrue(visibility.isVisibleTo(owner));
            assertFalse(visibility.isVisibleTo(other));
            // The hologram stands half a block above the gaze point, at y 66.
            assertEquals(new Location(world, 3.5, 66, 3.5), hologram.getLocation());
        }

        // Damage refreshes it at once, the ammo on the next global check.
        plugin.getJugadorManager().damageTurret(turret, 25, null);
        // Damage of 25 takes health from 50 to 25 of 50, which is 50%, and the line is rewritten
        // without any tick.
        assertTrue(only().get(2).endsWith(c("&f25/50 &8(&750%&8)")), only().toString());
        turret.setAmmo(7);
        // The ammo count shows only after 20 ticks, when the periodic refresh has run.
        server.tick(20);
        assertTrue(only().get(3).endsWith(c("Ammo: &f7")), only().toString());

        // Looking straight up, away from the turret, ends the gaze and removes this player's
        // hologram.
        owner.lookAt(new Location(world, 0.5, 120, 0.5));
        server.tick(2);
        assertNull(plugin.getJugadorManager().getPlayerHologram(owner));
        assertTrue(holograms().isEmpty());

        owner.lookAt(head);
        server.tick(2);
        assertEquals(1, holograms().size());
        server.quit(owner);
        // One tick after the quit, the quitting player's hologram is gone.
        server.tick();
        assertTrue(holograms().isEmpty());
    }

    @Test
    void twoPlayersLookingAtOneTurretKeepTheirOwnHolograms() {
        StandInPlayer alice = join("Alice");
        StandInPlayer bob = join("Bob");
        PlayerTurret turret = placeTurret(alice, "Burst", at(3, 3));
        Location head = new Location(world, 3.5, 65.5, 3.5);
        alice.lookAt(head);
        bob.lookAt(head);
        server.tick(2);
        // Each viewer gets a separate hologram for the same turret.
        assertEquals(2, holograms().size());
        plugin.getJugadorManager().damageTurret(turret, 25, null);
        // A single damage call rewrites every viewer's hologram.
        for (List<String> lines : holograms()) {
            assertTrue(lines.get(2).endsWith(c("&f25/50 &8(&750%&8)")), holograms().toString());
        }

        bob.lookAt(new Location(world, 0.5, 120, 0.5));
        server.tick(2);
        // Bob looking away removes only his hologram; Alice's remains and stays visible to her.
        only();
        if (!cmi) {
            assertTrue(HologramsAPI.getHolograms(plugin).iterator().next().getVisibilityManager().isVisibleTo(alice));
        }
    }

    @Test
    void alwaysVisibleHologramsFollowTheTurrets() throws Exception {
        StandInPlayer owner = join("Owner");
        placeTurret(owner, "Burst", at(3, 3));
        placeTurret(owner, "Siege", at(10, 3));
        assertTrue(holograms().isEmpty());

        // The flag takes effect through the reload command, which creates one hologram per
        // existing turret.
        plugin.getConfig().set("information_holograms_always_visible", true);
        plugin.saveConfig();
        server.dispatchCommand(server.getConsoleSender(), "ct reload");
        assertEquals(2, holograms().size());

        // After a restart, the saved flag and the saved turrets alone recreate both holograms.
        restart();
        assertEquals(2, holograms().size());
        // Looking at one adds no second hologram.
        StandInPlayer viewer = join("Viewer");
        viewer.lookAt(new Location(world, 3.5, 65.5, 3.5));
        server.tick(2);
        assertEquals(2, holograms().size());

        // Removing a turret removes its hologram by the next tick.
        plugin.getJugadorManager().removeTurret(at(3, 3), false);
        server.tick();
        assertEquals(1, holograms().size());
        plugin.getJugadorManager().removeTurret(at(10, 3), false);
        server.tick();
        assertTrue(holograms().isEmpty());
    }

    @Test
    void hitHologramsDisappearAfterTheConfiguredTime() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = placeTurret(owner, "Burst", at(3, 3));
        // Accuracy 100 at level 1 makes every shot hit, so a hit hologram is certain to appear.
        plugin.getTurretsManager().getTurret("Burst").getUpgrade(1).setAccuracy(100);
        turret.setEnabled(true);
        turret.setInfiniteAmmo(true);
        // The zombie stands 3 blocks east of the turret, inside its range of 10.
        world.spawnEntity(new Location(world, 6.5, 64, 3.5), EntityType.ZOMBIE);
        // Ticks up to 60 times and stops at the first hologram; if none appears, only() fails
        // next.
        for (int i = 0; i < 60 && holograms().isEmpty(); i++) {
            server.tick();
        }
        assertTrue(only().get(0).startsWith(c("&c-")), only().toString());
        turret.setEnabled(false);
        // Once disabled, the turret makes no new hits; the hit hologram is still there after 19
        // ticks and gone after the 20th.
        server.tick(19);
        assertEquals(1, holograms().size());
        server.tick();
        assertTrue(holograms().isEmpty());

        // Called directly with the last argument true, which gives the CRITICAL format checked
        // below.
        plugin.getDependencyManager().getHologramsManager().createHitHologram(
                plugin.getTurretsManager().getTurret("Burst"), "5", "Owner", at(6.5, 3.5), 20, true);
        assertEquals(c("&4&l-5 &6&lCRITICAL!"), only().get(0));
    }
}

/**
 * Reruns every inherited test with CMI installed instead of HolographicDisplays.
 */
class CmiHologramsTest extends HologramsTest {
    CmiHologramsTest() {
        cmi = true;
    }
}
