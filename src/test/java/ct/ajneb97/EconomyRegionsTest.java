/*
 * Tests the upgrade button's costs paid through the Vault economy, the lore of that button, and
 * the own-region placing rule checked against WorldGuard. Vault is always installed before the
 * plug-in loads; WorldGuard only when the worldGuard field holds a version, which the region test
 * sets before each restart. Upgrades are bought by right-clicking the turret and clicking slot 11
 * of the menu that opens. Results are read from balances, iron counts, turret levels and the last
 * chat line.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretItemType;

import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Upgrade costs through Vault and own-region placing through WorldGuard 7 and 6. */
public class EconomyRegionsTest extends PluginTest {

    /**
     * Version of WorldGuard for beforeLoad to install, or null for none; only the region test
     * changes it, and the change applies from its next restart.
     */
    private String worldGuard;

    @Override
    protected void beforeLoad() {
        server.installPlugin("Vault", "1.7.3");
        if (worldGuard != null) {
            server.installPlugin("WorldGuard", worldGuard);
        }
    }

    /**
     * Passes when the player's last chat line ends with the colour-translated message for key; the
     * assertion fails with the whole chat log.
     */
    private void assertLast(StandInPlayer p, String key) {
        List<String> m = p.getMessages();
        assertTrue(m.get(m.size() - 1).endsWith(MensajesManager.getMensajeColor(plugin.getMessages().getString(key))), m.toString());
    }

    /**
     * Sums iron ingots over all inventory slots, so stacks split across slots count together.
     */
    private int iron(StandInPlayer p) {
        int amount = 0;
        for (ItemStack item : p.getInventory().getContents()) {
            if (item != null && item.getType() == Material.IRON_INGOT) {
                amount += item.getAmount();
            }
        }
        return amount;
    }

    @Test
    void upgradeTakesMoneyAndItemsOnlyWhenAllAreThere() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = placeTurret(owner, "Siege", new Location(world, 5, 64, 5));
        Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
        // The level 2 upgrade costs 800 and 10 iron, as the end of this test shows (1000 less 800
        // leaves 200, 10 iron leaves 0), so 799 is one short.
        economy.depositPlayer(owner, 799);
        owner.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 10));
        owner.rightClick(turret.getLocation().getBlock());

        // Slot 11 of the turret menu is the upgrade button; with too little money nothing is
        // taken, not even the iron that was there.
        owner.click(11, ClickType.LEFT);
        assertLast(owner, "noEnoughMoney");
        assertEquals(799, economy.getBalance(owner));
        assertEquals(10, iron(owner));

        // Now the money is enough (1000) but iron is one short (9), so the refusal names the items
        // and the balance stays whole.
        economy.depositPlayer(owner, 201);
        owner.getInventory().removeItem(new ItemStack(Material.IRON_INGOT, 1));
        owner.click(11, ClickType.LEFT);
        assertLast(owner, "noEnoughItems");
        assertEquals(1000, economy.getBalance(owner));
        assertEquals(1, turret.getTurretLevel());

        owner.getInventory().addItem(new ItemStack(Material.IRON_INGOT, 1));
        // With all 10 iron back, money and items are both taken in one go: 1000 becomes 200 and
        // the turret reaches level 2.
        owner.click(11, ClickType.LEFT);
        assertEquals(2, turret.getTurretLevel());
        assertEquals(200, economy.getBalance(owner));
        assertEquals(0, iron(owner));
    }

    @Test
    void coloredItemCostFromTheTurretFileIsPaid() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = placeTurret(owner, "Siege", new Location(world, 5, 64, 5));
        // The turret is raised to level 2 first, so the click below buys level 3, whose costs
        // include diamonds and a named paper with lore.
        turret.upgrade(plugin);
        server.getServicesManager().getRegistration(Economy.class).getProvider().depositPlayer(owner, 1500);
        owner.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
        ItemStack blueprint = new ItemStack(Material.PAPER);
        ItemMeta meta = blueprint.getItemMeta();
        meta.setDisplayName(MensajesManager.getMensajeColor("&6Siege Blueprint"));
        meta.setLore(Arrays.asList(MensajesManager.getMensajeColor("&7Needed for the last Siege upgrade.")));
        blueprint.setItemMeta(meta);
        owner.getInventory().addItem(blueprint);
        owner.rightClick(turret.getLocation().getBlock());
        owner.click(11, ClickType.LEFT);
        assertEquals(3, turret.getTurretLevel());
        // The blueprint went into slot 1 after the diamonds in slot 0; an empty slot 1 shows the
        // coloured item was matched and taken.
        assertNull(owner.getInventory().getItem(1));
    }

    @Test
    void upgradeLoreGoesOnAfterAnItemCostLineWithNoCosts() {
        StandInPlayer owner = join("Owner");
        Turret siege = plugin.getTurretsManager().getTurret("Siege");
        // With the level 2 item cost cleared, any lore line that lists item costs has nothing to
        // list.
        siege.getUpgrade(2).getItemCost().clear();
        siege.getTurretItemByType(TurretItemType.UPGRADE).getLore().add("&7Next: &f%next_level%");
        PlayerTurret turret = placeTurret(owner, "Siege", new Location(world, 5, 64, 5));
        owner.rightClick(turret.getLocation().getBlock());
        List<String> lore = owner.getOpenInventory().getTopInventory().getItem(11).getItemMeta().getLore();
        // The appended line must still be the last lore line, with %next_level% replaced by 2.
        assertEquals(MensajesManager.getMensajeColor("&7Next: &f2"), lore.get(lore.size() - 1));
    }

    @Test
    void turretsOnlyOnOwnRegionsUnderWorldGuard7And6() throws Exception {
        // Two WorldGuard versions and a last pass with none, where the own-region option cannot
        // hold a placement back.
        String[] versions = {"7.0.4", "6.2", null};
        for (int i = 0; i < versions.length; i++) {
            worldGuard = versions[i];
            // The restart makes beforeLoad install the version just set, and the option is set
            // after it so it applies in every pass.
            restart();
            plugin.getConfig().set("place_turrets_only_on_own_region", true);
            StandInPlayer owner = join("Owner");
            ProtectedCuboidRegion region = new ProtectedCuboidRegion("base", BlockVector3.at(0, 0, 0),
                    BlockVector3.at(40, 255, 40));
            region.getOwners().addPlayer(owner.getUniqueId());
            WGBukkit.getRegionManager(world).addRegion(region);
            ProtectedCuboidRegion other = new ProtectedCuboidRegion("other", BlockVector3.at(100, 0, 0),
                    BlockVector3.at(140, 255, 40));
            other.getOwners().addPlayer(join("Other").getUniqueId());
            WGBukkit.getRegionManager(world).addRegion(other);

            // Inside the owner's region 0 to 40; x moves by 10 each pass so that no pass places on
            // a block an earlier pass used.
            assertNotNull(placeTurret(owner, "Burst", new Location(world, 5 + 10 * i, 64, 5)), versions[i]);
            // Inside the region owned by Other, not by the placer.
            PlayerTurret outside = placeTurret(owner, "Burst", new Location(world, 120 + 10 * i, 64, 5));
            // At z 70 the spot lies outside both regions, which also counts as not the owner's own
            // region.
            PlayerTurret nowhere = placeTurret(owner, "Burst", new Location(world, 70 + 10 * i, 64, 70));
            if (versions[i] == null) {
                assertNotNull(outside);
                assertNotNull(nowhere);
            } else {
                assertNull(outside, versions[i]);
                assertNull(nowhere, versions[i]);
                assertLast(owner, "placeTurretOnOwnRegionError");
            }
        }
    }
}
