package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ct.ajneb97.api.TurretHitByArrowEvent;
import ct.ajneb97.api.TurretPlaceEvent;
import ct.ajneb97.api.TurretRightClickEvent;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.CriticalHit;
import ct.ajneb97.model.estructura.UpgradeAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Tameable;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** Turrets shooting, healing and taking damage, the tasks behind them and the API events. */
public class FiringTest extends PluginTest {

    /** Another plug-in's listener: it records the API events and cancels them while asked to. */
    public static class OtherListener implements Listener {
        /**
         * Every event heard, in order, so tests pick events by index: a place event comes first
         * whenever the turret was placed after registering.
         */
        final List<Event> seen = new ArrayList<Event>();
        /**
         * Applied to each cancellable event as it arrives, so flipping it between actions decides
         * whether the next event goes through.
         */
        boolean cancel;

        private void see(Event event) {
            seen.add(event);
            if (event instanceof Cancellable) {
                ((Cancellable) event).setCancelled(cancel);
            }
        }

        @EventHandler
        public void place(TurretPlaceEvent event) {
            see(event);
        }

        @EventHandler
        public void click(TurretRightClickEvent event) {
            see(event);
        }

        @EventHandler
        public void hit(TurretHitByArrowEvent event) {
            see(event);
        }
    }

    private Location loc(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    /**
     * Ticks one at a time and stops as soon as done holds, at most max ticks; the result tells
     * whether done held at the end.
     */
    private boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            server.tick();
        }
        return done.getAsBoolean();
    }

    private LivingEntity zombie(double x, double z) {
        return (LivingEntity) world.spawnEntity(loc(x, 64, z), EntityType.ZOMBIE);
    }

    /**
     * Places, enables and loads a turret; accuracy 100 is set on the type's level 1 definition, so
     * every turret of that type stops missing.
     */
    private PlayerTurret armed(StandInPlayer owner, String type, Location where, int ammo) {
        PlayerTurret turret = placeTurret(owner, type, where);
        plugin.getTurretsManager().getTurret(type).getUpgrade(1).setAccuracy(100);
        turret.setEnabled(true);
        turret.setAmmo(ammo);
        return turret;
    }

    /**
     * Types of all item entities lying in the world, used to check what a kill or a destroyed
     * turret dropped.
     */
    private List<Material> items() {
        List<Material> list = new ArrayList<Material>();
        for (Entity e : world.getEntities()) {
            if (e instanceof Item) {
                list.add(((Item) e).getItemStack().getType());
            }
        }
        return list;
    }

    /**
     * Registers the listener under a separately installed plug-in, so the events reach it the way
     * they would reach another plug-in.
     */
    private OtherListener otherPlugin() {
        OtherListener listener = new OtherListener();
        server.getPluginManager().registerEvents(listener, server.installPlugin("OtherPlugin", "1.0"));
        return listener;
    }

    @Test
    void burstShootsTargetsItMayAndSparesOthers() {
        Location at = loc(5, 64, 5);
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = armed(owner, "Burst", at, 3);

        // One ammo a volley while it lasts, then no more shots.
        LivingEntity zombie = zombie(10.5, 5.5);
        // Three ammo give three volleys: after volley n the ammo is 3 minus n, and each volley
        // must hurt within 40 ticks.
        for (int volley = 1; volley <= 3; volley++) {
            double before = zombie.getHealth();
            assertTrue(tickUntil(40, () -> zombie.getHealth() < before), "volley " + volley);
            assertEquals(3 - volley, turret.getAmmo());
        }
        double left = zombie.getHealth();
        server.tick(60);
        assertEquals(left, zombie.getHealth());

        // A kill leaves no mob loot with block_mob_drop_on_turret_kill.
        plugin.getConfig().set("block_mob_drop_on_turret_kill", true);
        // The option set above only applies after the main config is re-read.
        plugin.getConfigsManager().getMainConfigManager().configurar();
        turret.setAmmo(5);
        // At 1 health the next hit kills, so the drop check sees a turret kill.
        zombie.setHealth(1);
        assertTrue(tickUntil(40, zombie::isDead));
        assertFalse(items().contains(Material.ROTTEN_FLESH), items().toString());

        // Players: creative, owner and whitelisted stand closer than the enemy and are left alone.
        turret.setAttackPlayers(true);
        turret.setAmmo(20);
        StandInPlayer creative = join("Creative");
        creative.setGameMode(GameMode.CREATIVE);
        // Creative at 3 blocks, Friend at 4 and the owner at 3 all stand nearer than Enemy at 7,
        // so skipping them must be by rule, not by distance.
        creative.teleport(loc(8.5, 64, 5.5));
        StandInPlayer friend = join("Friend");
        friend.teleport(loc(5.5, 64, 9.5));
        turret.getWhitelistedPlayers().add("Friend");
        owner.teleport(loc(2.5, 64, 5.5));
        StandInPlayer enemy = join("Enemy");
        enemy.teleport(loc(5.5, 64, 12.5));
        Material[] armour = {Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS};
        enemy.getEquipment().setHelmet(new ItemStack(armour[0]));
        enemy.getEquipment().setChestplate(new ItemStack(armour[1]));
        enemy.getEquipment().setLeggings(new ItemStack(armour[2]));
        enemy.getEquipment().setBoots(new ItemStack(armour[3]));
        assertTrue(tickUntil(40, () -> enemy.getHealth() < 20));
        for (StandInPlayer spared : Arrays.asList(creative, friend, owner)) {
            assertEquals(20, spared.getHealth(), spared.getName());
        }
        // Every worn piece wears (armor_durability.enabled, one piece per hit off).
        ItemStack[] worn = {enemy.getEquipment().getHelmet(), enemy.getEquipment().getChestplate(),
                enemy.getEquipment().getLeggings(), enemy.getEquipment().getBoots()};
        for (int i = 0; i < 4; i++) {
            assertEquals(armour[i], worn[i].getType());
            // Durability here is the wear taken, so a value above 0 shows each piece was worn.
            assertTrue(worn[i].getDurability() > 0, armour[i].name());
        }

        // A raised shield halves what the armour lets through (7 leather points: 0.28 off) and wears too.
        enemy.getEquipment().setItemInOffHand(new ItemStack(Material.SHIELD));
        enemy.setBlocking(true);
        double unshielded = enemy.getHealth();
        assertTrue(tickUntil(40, () -> enemy.getHealth() < unshielded));
        // Burst deals at most 4; the full leather set lets 0.72 through and the shield halves it,
        // so one hit is at most 4 × 0.72 × 0.5 = 1.44, plus 0.01 for rounding.
        assertTrue(unshielded - enemy.getHealth() <= 4 * 0.72 * 0.5 + 0.01, "damage " + (unshielded - enemy.getHealth()));
        assertTrue(enemy.getInventory().getItemInOffHand().getDurability() > 0);
        enemy.setBlocking(false);

        // A player killed by a turret gets the turret's death message.
        enemy.setHealth(1);
        // Builds the expected text from the same message key with the player, killer and turret
        // alias filled in, then colour-translated as the plug-in sends it.
        String death = MensajesManager.getMensajeColor(plugin.getMessages().getString("playerDeathByTurret")
                .replace("%player%", "Enemy").replace("%killer%", "Owner")
                .replace("%turret_alias%", plugin.getTurretsManager().getTurret("Burst").getAlias()));
        assertTrue(tickUntil(40, () -> owner.getMessages().contains(death)), owner.getMessages().toString());

        // Accuracy 1: nearly every shot misses, so five volleys cannot all land.
        turret.setAttackPlayers(false);
        plugin.getTurretsManager().getTurret("Burst").getUpgrade(1).setAccuracy(1);
        LivingEntity target = zombie(10.5, 5.5);
        turret.setAmmo(5);
        assertTrue(tickUntil(120, () -> turret.getAmmo() == 0));
        server.tick(3);
        // Each landed hit takes at least 2 less the zombie's 8%, 1.84, so five hits would leave at
        // most 10.8; health above that means at least one shot missed.
        assertTrue(target.getHealth() > 20 - 5 * 1.84, "health " + target.getHealth());
    }

    @Test
    void versionChecksTakeOnlyTheirOwnVersion() {
        PlayerTurret turret = armed(join("Owner"), "Burst", loc(5, 64, 5), 10);
        turret.setAttackPlayers(true);
        StandInPlayer enemy = join("Enemy");
        enemy.teleport(loc(5.5, 64, 12.5));
        enemy.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
        // 1.21.8 is no 1.8: the helmet wears, and a player not blocking takes the whole hit (2-4, 4% off).
        server.minecraftVersion = "1.21.8";
        assertTrue(tickUntil(40, () -> enemy.getHealth() < 20));
        // The least hit is 2 less 4% for the one leather helmet point, 1.92, so 1.91 passes only
        // if no shield reduction was applied.
        assertTrue(20 - enemy.getHealth() >= 1.91, "damage " + (20 - enemy.getHealth()));
        assertTrue(enemy.getEquipment().getHelmet().getDurability() > 0);

        // On 1.8 too (armour wear off) a player not blocking takes the whole hit.
        plugin.getConfig().set("armor_durability.enabled", false);
        plugin.getConfigsManager().getMainConfigManager().configurar();
        server.minecraftVersion = "1.8.8";
        enemy.setHealth(20);
        assertTrue(tickUntil(40, () -> enemy.getHealth() < 20));
        assertTrue(20 - enemy.getHealth() >= 1.91, "damage " + (20 - enemy.getHealth()));
    }

    @Test
    void targetsFollowTheTurretOptions() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = armed(owner, "Burst", loc(5, 64, 5), 5);
        // Four targets let the turret hit the cow and the villager together, while the three
        // spared entities would still fit within the limit.
        plugin.getTurretsManager().getTurret("Burst").getUpgrade(1).setMaxTargets(4);
        turret.setAttackMonsters(false);
        turret.setAttackAnimals(true);
        turret.setAttackOthers(true);
        LivingEntity zombie = zombie(8.5, 5.5);
        LivingEntity tamed = (LivingEntity) world.spawnEntity(loc(5.5, 64, 8.5), EntityType.WOLF);
        ((Tameable) tamed).setOwner(owner);
        LivingEntity cow = (LivingEntity) world.spawnEntity(loc(10.5, 64, 5.5), EntityType.COW);
        LivingEntity villager = (LivingEntity) world.spawnEntity(loc(5.5, 64, 10.5), EntityType.VILLAGER);
        LivingEntity stand = (LivingEntity) world.spawnEntity(loc(1.5, 64, 5.5), EntityType.ARMOR_STAND);
        // With monsters off, the zombie must stay whole while the animal and the other mob are
        // both hit.
        assertTrue(tickUntil(40, () -> cow.getHealth() < 20 && villager.getHealth() < 20));
        assertEquals(20, zombie.getHealth());
        assertEquals(20, tamed.getHealth());
        assertEquals(20, stand.getHealth());
    }

    @Test
    void criticalHitsAndTargetsTheTurretLeavesAlone() {
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = armed(owner, "Burst", loc(5, 64, 5), 50);
        turret.setAttackPlayers(true);
        // A sure critical hit takes the critical values (10, less 8% for a zombie's 2 armour points).
        plugin.getTurretsManager().getTurret("Burst").getUpgrade(1).setCriticalHit(new CriticalHit(100, 10, 10, 0, 0));
        LivingEntity zombie = zombie(10.5, 5.5);
        assertTrue(tickUntil(40, () -> zombie.getHealth() < 20));
        // A critical hit of 10 less 8% leaves 20 − 9.2 = 10.8.
        assertEquals(20 - 10 * 0.92, zombie.getHealth(), 0.01);
        // The zombie is killed so it no longer competes as a target in the next part.
        zombie.setHealth(0);

        // NPCs, invisible players and players behind a wall are passed over for one farther away.
        StandInPlayer npc = join("Npc");
        npc.teleport(loc(5.5, 64, 9.5));
        // The NPC metadata key marks this player as an NPC, which the turret must skip.
        npc.setMetadata("NPC", new FixedMetadataValue(plugin, true));
        StandInPlayer hidden = join("Hidden");
        hidden.teleport(loc(1.5, 64, 5.5));
        hidden.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 600, 0));
        StandInPlayer walled = join("Walled");
        walled.teleport(loc(5.5, 64, 1.5));
        // A 3 by 3 stone wall at z 3 stands between the turret at z 5 and Walled at z 1.5,
        // blocking the line of sight.
        for (int x = 4; x <= 6; x++) {
            for (int y = 64; y <= 66; y++) {
                world.getBlockAt(x, y, 3).setType(Material.STONE);
            }
        }
        StandInPlayer enemy = join("Enemy");
        // About 9.9 blocks away, farther than any skipped player, so the hit proves they were
        // passed over.
        enemy.teleport(loc(12.5, 64, 12.5));
        assertTrue(tickUntil(40, () -> enemy.getHealth() < 20));
        for (StandInPlayer spared : Arrays.asList(npc, hidden, walled)) {
            assertEquals(20, spared.getHealth(), spared.getName());
        }

        // With enable_turrets_only_when_owner_is_online, an offline owner's turret holds fire.
        plugin.getConfig().set("enable_turrets_only_when_owner_is_online", true);
        plugin.getConfigsManager().getMainConfigManager().configurar();
        // The cooldown is restarted after the option changes so the turret's next shot goes
        // through the owner check.
        turret.restartCooldown(plugin);
        server.quit(owner);
        double health = enemy.getHealth();
        server.tick(60);
        assertEquals(health, enemy.getHealth());
    }

    @Test
    void healingSiegeAndSlownessTurrets() {
        StandInPlayer owner = join("Owner");

        // Healing: a hurt whitelisted player is healed, a hurt stranger is not.
        PlayerTurret healing = armed(owner, "Healing", loc(0, 64, 40), 0);
        healing.getWhitelistedPlayers().add("Friend");
        StandInPlayer friend = join("Friend");
        friend.teleport(loc(3.5, 64, 40.5));
        friend.setHealth(10);
        StandInPlayer stranger = join("Stranger");
        stranger.teleport(loc(0.5, 64, 44.5));
        stranger.setHealth(10);
        assertTrue(tickUntil(60, () -> friend.getHealth() > 10));
        assertEquals(10, stranger.getHealth());
        healing.setEnabled(false);

        // Siege: the parabolic shot lands and its splash hurts both zombies standing together.
        armed(owner, "Siege", loc(0, 64, 80), 5);
        LivingEntity first = zombie(8.5, 80.5);
        // Half a block from the first zombie, close enough that one shell's splash reaches both.
        LivingEntity second = zombie(9.0, 81.0);
        assertTrue(tickUntil(100, () -> first.getHealth() < 20 && second.getHealth() < 20),
                first.getHealth() + " " + second.getHealth());

        // Slowness: potion, fire and knockback actions (probability set to 100).
        armed(owner, "Slowness", loc(0, 64, 120), 5);
        List<UpgradeAction> actions = plugin.getTurretsManager().getTurret("Slowness").getUpgrade(1).getActions();
        actions.clear();
        // Each action has probability 100 so all three fire on the first hit: slowness level 2,
        // fire for 3 seconds and knockback 1.
        actions.add(new UpgradeAction("slow", "potion_effect: SLOW;2", 3, 100));
        actions.add(new UpgradeAction("fire", "set_on_fire", 3, 100));
        actions.add(new UpgradeAction("push", "knockback: 1", 0, 100));
        LivingEntity slowed = zombie(5.5, 120.5);
        assertTrue(tickUntil(50, () -> slowed.hasPotionEffect(PotionEffectType.SLOW)));
        // Three seconds of fire at 20 ticks a second give 60 fire ticks.
        assertEquals(60, slowed.getFireTicks());
        // The zombie is east of the turret at x 0, so knockback pushes it towards positive x.
        assertTrue(slowed.getVelocity().getX() > 0);
    }

    @Test
    void siegeShellsHitDirectlyOnlyWhatTheTurretMayTarget() {
        armed(join("Owner"), "Siege", loc(0, 64, 0), 5);
        LivingEntity zombie = zombie(8.5, 0.5);
        // Later in the world's list than the zombie, on the very point where the shell lands.
        StandInPlayer creative = join("Creative");
        creative.setGameMode(GameMode.CREATIVE);
        // Standing exactly where the shell lands, the creative player must not take the direct
        // hit, which goes to the zombie.
        creative.teleport(loc(8.5, 64, 0.5));
        assertTrue(tickUntil(100, () -> zombie.getHealth() < 20));
        assertEquals(20, creative.getHealth());
    }

    @Test
    void turretsTakeDamageAndRecover() {
        Location at = loc(5, 64, 5);
        OtherListener other = otherPlugin();
        StandInPlayer owner = join("Owner");
        PlayerTurret turret = placeTurret(owner, "Burst", at);
        turret.setAmmo(2);
        // At 6 health, arrows of 2 to 5 destroy the turret within 6 shots at worst, the cap of the
        // loop below.
        turret.setCurrentHealth(6);

        // Arrows (turret_damage_bow 2-5) bring it to 0: the shooter sees the health, then it is destroyed.
        StandInPlayer archer = join("Archer");
        ItemStack bow = new ItemStack(Material.BOW);
        // Shoots along x at y 65.5 towards the turret at x 5, stopping once the turret is gone.
        for (int shot = 0; shot < 6 && plugin.getJugadorManager().getTurretFromLocation(at) != null; shot++) {
            archer.shootBow(bow, 1f, loc(0.5, 65.5, 5.5), new Vector(1, 0, 0));
            server.tick(3);
        }
        assertNull(plugin.getJugadorManager().getTurretFromLocation(at));
        assertFalse(archer.getActionBars().isEmpty());
        assertEquals(Material.AIR, at.getBlock().getType());
        assertEquals(Material.AIR, at.clone().add(0, 1, 0).getBlock().getType());
        List<Material> drops = items();
        assertTrue(drops.contains(Material.CYAN_TERRACOTTA), drops.toString());
        // Two arrows dropped, the same as the ammo the turret held.
        assertEquals(2, drops.stream().filter(m -> m == Material.ARROW).count());
        assertTrue(owner.getMessages().stream().anyMatch(m -> m.contains("was destroyed")), owner.getMessages().toString());
        // Index 0 is the place event from placeTurret; index 1 is the first arrow hit.
        TurretHitByArrowEvent hit = (TurretHitByArrowEvent) other.seen.get(1);
        assertEquals(archer, hit.getDamager());
        assertEquals(2, hit.getMinDamage());
        assertEquals(5, hit.getMaxDamage());
        assertEquals(1f, hit.getForce());

        // A bow given a turret damage by /ct setdamage (7-7) takes that off.
        PlayerTurret second = placeTurret(owner, "Burst", at);
        archer.setOp(true);
        archer.getInventory().setItemInMainHand(bow);
        server.dispatchCommand(archer, "ct setdamage 7 7");
        archer.shootBow(archer.getInventory().getItemInMainHand(), 1f, loc(0.5, 65.5, 5.5), new Vector(1, 0, 0));
        server.tick(3);
        // The bow's own 7 to 7 overrides the config range, so a full-health 50 becomes 43.
        assertEquals(43, second.getCurrentHealth());

        // Explosions take turret_damage_explosions (10-20) unless protect_turrets_from_explosions.
        List<Block> blocks = new ArrayList<Block>(Arrays.asList(at.getBlock(), loc(9, 64, 9).getBlock()));
        server.getPluginManager().callEvent(new EntityExplodeEvent(null, at, blocks, 1f));
        // The explosion keeps the turret block out of the block list, leaving only the other
        // block.
        assertEquals(1, blocks.size());
        // An explosion takes 10 to 20 from 43, so health ends between 23 and 33.
        assertTrue(second.getCurrentHealth() >= 23 && second.getCurrentHealth() <= 33, "" + second.getCurrentHealth());
        plugin.getConfig().set("protect_turrets_from_explosions", true);
        int health = second.getCurrentHealth();
        blocks = new ArrayList<Block>(Arrays.asList(at.getBlock()));
        server.getPluginManager().callEvent(new EntityExplodeEvent(null, at, blocks, 1f));
        assertTrue(blocks.isEmpty());
        assertEquals(health, second.getCurrentHealth());

        // Health recovers the type's health_recovery (2) each health_recovery_time, up to the maximum.
        plugin.getConfig().set("health_recovery_time", 1);
        plugin.restartHealthRecoveryTask();
        second.setCurrentHealth(45);
        assertTrue(tickUntil(25, () -> second.getCurrentHealth() != 45));
        // One recovery of 2 takes 45 to 47; from 49 the next step stops at the maximum of 50.
        assertEquals(47, second.getCurrentHealth());
        second.setCurrentHealth(49);
        assertTrue(tickUntil(25, () -> second.getCurrentHealth() != 49));
        assertEquals(50, second.getCurrentHealth());
    }

    @Test
    void apiEventsCanStopPlacingAndTheMenu() {
        Location at = loc(5, 64, 5);
        OtherListener other = otherPlugin();
        StandInPlayer owner = join("Owner");

        other.cancel = true;
        assertNull(placeTurret(owner, "Burst", at));
        assertEquals(Material.AIR, at.getBlock().getType());
        // A cancelled place must leave the turret item in the player's hand.
        assertNotNull(owner.getInventory().getItemInMainHand());
        assertEquals(Material.CYAN_TERRACOTTA, owner.getInventory().getItemInMainHand().getType());
        TurretPlaceEvent place = (TurretPlaceEvent) other.seen.get(0);
        assertEquals(owner, place.getPlayer());
        assertEquals("Burst", place.getTurret().getName());

        other.cancel = false;
        PlayerTurret turret = placeTurret(owner, "Burst", at);
        assertNotNull(turret);

        other.cancel = true;
        owner.rightClick(at.getBlock());
        // Index 2 is the first click: 0 is the cancelled place and 1 the place that went through.
        assertEquals(turret, ((TurretRightClickEvent) other.seen.get(2)).getPlayerTurret());
        // With the click event cancelled, no menu is opened for the owner.
        assertNull(plugin.getInventoryManager().getPlayerInventory(owner));
        other.cancel = false;
        owner.rightClick(at.getBlock());
        assertNotNull(plugin.getInventoryManager().getPlayerInventory(owner));
        // Two place events and two click events, with nothing else raised.
        assertEquals(4, other.seen.size());
    }
}
