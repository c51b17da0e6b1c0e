/*
 * Drives the plug-in through a joined player's placing, clicks, chat and block events. It checks
 * the outcome in turret state, world blocks, the open menu and the last chat message. turret()
 * places a Burst turret at (5, 64, 5) and stores that spot in the at field, which later steps
 * right-click. refused() expects a placement to fail with a given message, and assertLast compares
 * the newest message with a messages-file entry after the plug-in's colour translation. Menu
 * clicks use raw slot numbers, so they depend on the plug-in's menu layouts.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretItemType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Placing, the turret menus, protection of turret blocks and the update notice. */
public class MenusTest extends PluginTest {

    /**
     * Spot of the turret placed by turret(); it is null until that is called, and every test that
     * right-clicks it calls turret() first.
     */
    private Location at;

    private void assertLast(StandInPlayer p, String key) {
        List<String> m = p.getMessages();
        // Every key gets %distance% as 2 and %limit% as 1, matching the nearby distance and limit
        // permission used in placingRunsEveryCheck; endsWith lets any text before the message
        // pass.
        String text = MensajesManager.getMensajeColor(plugin.getMessages().getString(key).replace("%distance%", "2").replace("%limit%", "1"));
        // Fails with the key and every message received, including when the player got no message
        // at all.
        assertTrue(!m.isEmpty() && m.get(m.size() - 1).endsWith(text), key + " in " + m);
    }

    private String menu(StandInPlayer p) {
        // Names the menu the plug-in records as open for the player, such as main, options,
        // whitelist or ammunition.
        return plugin.getInventoryManager().getPlayerInventory(p).getInventoryType();
    }

    private PlayerTurret turret(StandInPlayer owner) {
        at = new Location(world, 5, 64, 5);
        return placeTurret(owner, "Burst", at);
    }

    private void refused(StandInPlayer p, int x, int y, int z, String key) {
        // A refusal shows up as no turret recorded at the spot, plus the given message last in
        // chat.
        assertNull(placeTurret(p, "Burst", new Location(world, x, y, z)));
        assertLast(p, key);
    }

    @Test
    void placingRunsEveryCheck() {
        StandInPlayer owner = join("Owner");
        assertNotNull(turret(owner));
        assertLast(owner, "turretCreated");
        // Placing builds a cyan terracotta base with a player head on top and takes the item from
        // the hand.
        assertEquals(Material.CYAN_TERRACOTTA, at.getBlock().getType());
        assertEquals(Material.PLAYER_HEAD, at.clone().add(0, 1, 0).getBlock().getType());
        assertEquals(Material.AIR, owner.getInventory().getItemInMainHand().getType());

        // (7, 64, 5) is 2 blocks from the owner's own turret at (5, 64, 5).
        refused(owner, 7, 64, 5, "placeTurretOwnTurretDistance");
        // A different player 15 blocks away is still too close to someone else's turret.
        refused(join("Other"), 20, 64, 5, "placeTurretOtherTurretDistance");
        // At y 255 placing is refused as too high.
        refused(owner, 5, 255, 40, "placeTurretTooHigh");
        // A stone block where the head would go, at (5, 65, 40), makes that spot invalid.
        world.getBlockAt(5, 65, 40).setType(Material.STONE);
        refused(owner, 5, 64, 40, "placeTurretInvalidPosition");
        // configurar re-reads the main config, which the nearby-distance setting needs before it
        // applies.
        plugin.getConfig().set("turret_blocks_nearby_min_distance", 2);
        plugin.getConfigsManager().getMainConfigManager().configurar();
        // (5, 64, 42) lies 2 blocks along z from the stone at (5, 65, 40).
        refused(owner, 5, 64, 42, "placeTurretInvalidPositionBlocksNearby");
        plugin.getConfig().set("turret_blocks_nearby_min_distance", 0);
        plugin.getConfigsManager().getMainConfigManager().configurar();
        // The world blacklist takes effect without a configurar call.
        plugin.getConfig().set("blacklisted_worlds", Collections.singletonList("world"));
        refused(owner, 5, 64, 60, "placeTurretWorldError");
        plugin.getConfig().set("blacklisted_worlds", null);
        plugin.getConfig().set("per_turret_permissions", true);
        // With per-turret permissions on, the owner lacks complexturrets.use.Burst.
        refused(owner, 5, 64, 60, "placeTurretNoPermissions");
        owner.addAttachment(plugin, "complexturrets.use.Burst", true);
        plugin.getConfig().set("turret_limit_permissions.enabled", true);
        owner.addAttachment(plugin, "complexturrets.limit.1", true);
        // Use is now granted, and complexturrets.limit.1 sets a limit of 1, which the turret
        // already at (5, 64, 5) reaches.
        refused(owner, 5, 64, 60, "placeTurretLimit");
    }

    @Test
    void menuOpensForOwnerOrPermissionOneViewerAtATime() {
        StandInPlayer owner = join("Owner");
        turret(owner);
        StandInPlayer other = join("Other");
        // A non-owner without complexturrets.open is turned away.
        other.rightClick(at.getBlock());
        assertLast(other, "notYourTurret");
        // Clicking the head block opens the menu just as the base does.
        owner.rightClick(at.clone().add(0, 1, 0).getBlock());
        assertEquals("main", menu(owner));
        assertLast(owner, "openingTurretInventory");
        other.addAttachment(plugin, "complexturrets.open", true);
        other.rightClick(at.getBlock());
        // complexturrets.open lets a non-owner in, but only while nobody else has the menu open.
        assertLast(other, "turretInventoryAlreadyInUse");
        // Closing frees the turret, so the second attempt opens it.
        owner.closeInventory();
        other.rightClick(at.getBlock());
        assertEquals("main", menu(other));
    }

    @Test
    void closingFreesEveryTurretThePlayerHadOpen() {
        StandInPlayer owner = join("Owner");
        turret(owner);
        Location second = new Location(world, 5, 64, 15);
        placeTurret(owner, "Burst", second);
        owner.rightClick(at.getBlock());
        // Slots 13, 22 and 30 lead from the main menu to options, then the whitelist, then its
        // add-player prompt.
        owner.click(13, ClickType.LEFT);
        owner.click(22, ClickType.LEFT);
        owner.click(30, ClickType.LEFT);
        // The second turret is opened before anything is closed, so two turrets are held when the
        // close comes.
        owner.rightClick(second.getBlock());
        owner.click(13, ClickType.LEFT);
        owner.closeInventory();
        // Each turret opens its main menu again, which shows that closing released both.
        for (Location turret : Arrays.asList(at, second)) {
            owner.rightClick(turret.getBlock());
            assertEquals("main", menu(owner));
            owner.closeInventory();
        }
    }

    @Test
    void upgradeAndRemoveFromTheMainMenu() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = turret(owner);
        owner.rightClick(at.getBlock());
        // Slot 11 upgrades; without the money, the level stays at 1.
        owner.click(11, ClickType.LEFT);
        assertLast(owner, "noEnoughMoney");
        assertEquals(1, turret.getTurretLevel());

        // With level 2 made free, the upgrade goes through and maximum health rises to 75.
        plugin.getTurretsManager().getTurret("Burst").getUpgrade(2).setMoneyCost(0);
        owner.click(11, ClickType.LEFT);
        assertEquals(2, turret.getTurretLevel());
        assertEquals(75, turret.getMaxHealth());
        // assertLast fills only %distance% and %limit%, so %level% is replaced here by hand.
        assertTrue(owner.getMessages().get(owner.getMessages().size() - 1).endsWith(
                MensajesManager.getMensajeColor(plugin.getMessages().getString("turretUpgraded").replace("%level%", "2"))));

        turret.setCurrentHealth(10);
        // Slot 15 removes the turret, but removal is refused at 10 of 75 health.
        owner.click(15, ClickType.LEFT);
        assertLast(owner, "turretRemoveIsNotFullHealth");
        turret.setCurrentHealth(75);
        turret.setAmmo(3);
        owner.click(15, ClickType.LEFT);
        assertLast(owner, "turretRemoved");
        // Removal clears the turret record and both of its blocks.
        assertNull(plugin.getJugadorManager().getTurretFromLocation(at));
        assertEquals(Material.AIR, at.getBlock().getType());
        assertEquals(Material.AIR, at.clone().add(0, 1, 0).getBlock().getType());
        ItemStack item = owner.getInventory().getItem(0);
        // The returned turret item in slot 0 keeps level 2 in its complex_turrets_turret_level
        // tag, and the 3 ammo come back as a stack of 3 in slot 1.
        assertEquals(2, ItemManager.getTagIntItem(item, "complex_turrets_turret_level"));
        assertEquals(3, owner.getInventory().getItem(1).getAmount());
    }

    @Test
    void optionsToggleWithTheirPermissions() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = turret(owner);
        owner.rightClick(at.getBlock());
        owner.click(13, ClickType.LEFT);
        assertEquals("options", menu(owner));
        // Slot 10 of the options menu turns the turret on.
        owner.click(10, ClickType.LEFT);
        assertTrue(turret.isEnabled());
        owner.click(12, ClickType.LEFT);
        // Slot 12, attacking players, needs complexturrets.options.attackplayers.
        assertLast(owner, "turretAttackOptionNoPermissions");
        assertFalse(turret.isAttackPlayers());
        owner.addAttachment(plugin, "complexturrets.options.attackplayers", true);
        owner.click(12, ClickType.LEFT);
        assertTrue(turret.isAttackPlayers());
        // As op, the owner passes the option permissions for the remaining clicks.
        owner.setOp(true);
        // Slots 13 to 16 switch monsters off, switch animals and others on, and move the priority
        // to HEALTH.
        owner.click(13, ClickType.LEFT);
        owner.click(14, ClickType.LEFT);
        owner.click(15, ClickType.LEFT);
        owner.click(16, ClickType.LEFT);
        assertFalse(turret.isAttackMonsters());
        assertTrue(turret.isAttackAnimals() && turret.isAttackOthers());
        assertEquals(TurretAttackPriority.HEALTH, turret.getPriority());
    }

    @Test
    void whitelistByChatRemoveAndApply() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = turret(owner);
        PlayerTurret second = placeTurret(owner, "Burst", new Location(world, 5, 64, 15));
        owner.rightClick(at.getBlock());
        owner.click(13, ClickType.LEFT);
        owner.click(22, ClickType.LEFT);
        assertEquals("whitelist", menu(owner));
        // Slot 30 asks for a player name in chat.
        owner.click(30, ClickType.LEFT);
        assertLast(owner, "turretOptionPlayersAddPlayerInfo");
        // A name containing a space is rejected, and the chat message is cancelled at once.
        assertTrue(owner.chat("two words").isCancelled());
        assertLast(owner, "turretOptionAddPlayerNotValid");
        // The owner's own name is rejected even in lower case; the answer comes a tick later.
        owner.chat("owner");
        server.tick();
        assertLast(owner, "turretOptionAddPlayerOwnName");
        owner.chat("Friend");
        server.tick();
        assertEquals(Collections.singletonList("Friend"), turret.getWhitelistedPlayers());
        // Adding the same name again still leaves a single entry.
        owner.chat("Friend");
        assertEquals(1, turret.getWhitelistedPlayers().size());
        // Two ticks later, the whitelist menu is open again.
        server.tick(2);
        assertEquals("whitelist", menu(owner));
        // Slot 32 copies this list to the owner's other turret.
        owner.click(32, ClickType.LEFT);
        assertLast(owner, "whitelistApply");
        assertEquals(Collections.singletonList("Friend"), second.getWhitelistedPlayers());
        // A left click on the entry in slot 0 leaves it in place; a right click removes it.
        owner.click(0, ClickType.LEFT);
        assertEquals(1, turret.getWhitelistedPlayers().size());
        owner.click(0, ClickType.RIGHT);
        assertTrue(turret.getWhitelistedPlayers().isEmpty());
        // The second turret keeps its entry, so applying copies the list rather than sharing it.
        assertEquals(Collections.singletonList("Friend"), second.getWhitelistedPlayers());
    }

    @Test
    void ammunitionLoadsOnlyOwnAmmoWhileOff() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = turret(owner);
        // Ten Burst ammo go in hotbar slot 0 and one Siege ammo in hotbar slot 1.
        ItemStack ammo = plugin.getItemManager().createTurretItem(owner,
                plugin.getTurretsManager().getTurret("Burst"), TurretItemType.AMMUNITION, 0);
        ammo.setAmount(10);
        owner.getInventory().setItem(0, ammo);
        owner.getInventory().setItem(1, plugin.getItemManager().createTurretItem(owner,
                plugin.getTurretsManager().getTurret("Siege"), TurretItemType.AMMUNITION, 0));
        turret.setEnabled(true);
        owner.rightClick(at.getBlock());
        owner.click(13, ClickType.LEFT);
        // Slot 11 of the options menu opens the ammunition menu.
        owner.click(11, ClickType.LEFT);
        assertEquals("ammunition", menu(owner));
        // Raw slot 63 is hotbar slot 0 and raw slot 64 is hotbar slot 1, after 36 menu slots and
        // 27 storage slots; while the turret is on, any ammo click is cancelled.
        assertTrue(owner.click(63, ClickType.LEFT).isCancelled());
        assertLast(owner, "turretOptionAmmunitionDisabledError");
        turret.setEnabled(false);
        // Once the turret is off, ammo of another turret type is still refused.
        assertTrue(owner.click(64, ClickType.LEFT).isCancelled());
        assertLast(owner, "turretOptionAmmunitionError");
        // The turret's own ammo may be picked up.
        assertFalse(owner.click(63, ClickType.LEFT).isCancelled());
        // Puts the ten Burst ammo straight into the menu's first slot.
        owner.getOpenInventory().getTopInventory().setItem(0, ammo);
        // A click on slot 31 is cancelled and leaves infinite ammo off.
        assertTrue(owner.click(31, ClickType.LEFT).isCancelled());
        assertFalse(turret.isInfiniteAmmo());
        owner.closeInventory();
        // Closing the menu loads the 10 items in it as ammo.
        assertEquals(10, turret.getAmmo());
    }

    @Test
    void turretBlocksAreProtected() {
        StandInPlayer owner = join("Owner");
        turret(owner);
        // Breaking the base is cancelled, with a message.
        assertTrue(owner.breakBlock(at.getBlock()).isCancelled());
        assertLast(owner, "cantBreakTurret");
        // A piston at (4, 64, 5) pushing east into the base is cancelled.
        BlockPistonExtendEvent piston = new BlockPistonExtendEvent(world.getBlockAt(4, 64, 5),
                Arrays.asList(at.getBlock()), BlockFace.EAST);
        server.getPluginManager().callEvent(piston);
        assertTrue(piston.isCancelled());
        // Liquid flowing from (5, 66, 5) into the head block is cancelled.
        BlockFromToEvent flow = new BlockFromToEvent(world.getBlockAt(5, 66, 5), at.clone().add(0, 1, 0).getBlock());
        server.getPluginManager().callEvent(flow);
        assertTrue(flow.isCancelled());
        plugin.getConfig().set("turret_blocks_nearby_min_distance", 2);
        plugin.getConfigsManager().getMainConfigManager().configurar();
        // With a nearby distance of 2, a block 1 away at (6, 64, 5) is refused, while one 4 away
        // at (9, 64, 5) is allowed.
        assertTrue(owner.place(new Location(world, 6, 64, 5), new ItemStack(Material.STONE)).isCancelled());
        assertLast(owner, "placeBlockTurretNearby");
        assertFalse(owner.place(new Location(world, 9, 64, 5), new ItemStack(Material.STONE)).isCancelled());
    }

    @Test
    void opsAreToldOfUpdatesOnJoin() {
        StandInPlayer op = join("Op");
        // The join above sent no notice, because the player was not op at that point.
        assertTrue(op.getMessages().isEmpty());
        op.setOp(true);
        // The join event is fired by hand once the player is op, and the notice mentions a new
        // version.
        server.getPluginManager().callEvent(new PlayerJoinEvent(op, null));
        assertTrue(op.getMessages().toString().contains("new version"));
        op.getMessages().clear();
        // The setting takes effect at the next join without a configurar call.
        plugin.getConfig().set("update_notification", false);
        server.getPluginManager().callEvent(new PlayerJoinEvent(op, null));
        assertTrue(op.getMessages().isEmpty());
    }
}
