/*
 * Protects placed turrets from world effects and turns player arrow hits into turret damage.
 * Pistons, liquid flow onto turret heads and explosions are checked against
 * JugadorManager.getTurretFromLocation; explosions may also damage the turret using a "min-max"
 * range from config. Arrows shot by players are tagged with the bow's force and optional damage
 * range when fired; on impact a turret is searched along the flight path a tick later, and a
 * TurretHitByArrowEvent is fired another tick later, which this class also handles to apply
 * damage. Mobs marked as turret kills may lose their drops.
 */
package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.api.TurretHitByArrowEvent;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.utils.UtilsMath;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.BlockIterator;

public class OtherTurretsListener implements Listener{

    private ComplexTurrets plugin;
    public OtherTurretsListener(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    /**
     * The whole piston push is cancelled if any moved block belongs to a turret, so turret blocks
     * are never displaced.
     */
    @EventHandler
    public void blockPistonExtend(BlockPistonExtendEvent event) {
        for(Block block : event.getBlocks()){
            if(block == null){
                continue;
            }
            PlayerTurret playerTurret = plugin.getJugadorManager().getTurretFromLocation(block.getLocation());
            if(playerTurret != null){
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler
    public void blockPistonRetract(BlockPistonRetractEvent event) {
        for(Block block : event.getBlocks()){
            if(block == null){
                continue;
            }
            PlayerTurret playerTurret = plugin.getJugadorManager().getTurretFromLocation(block.getLocation());
            if(playerTurret != null){
                event.setCancelled(true);
                return;
            }
        }
    }

    /**
     * The destination type name is matched so both the legacy SKULL names and the newer
     * PLAYER_HEAD material are covered; only heads that are turret blocks are protected.
     */
    @EventHandler
    public void preventHeadDestroy(BlockFromToEvent event){
        Block block = event.getToBlock();
        String type = block.getType().name();
        if(type.contains("PLAYER_HEAD") || type.contains("SKULL_ITEM") || type.contains("SKULL")){
            PlayerTurret playerTurret = plugin.getJugadorManager().getTurretFromLocation(block.getLocation());
            if(playerTurret != null){
                event.setCancelled(true);
            }
        }
    }

    /**
     * Turret blocks are removed from the explosion list so they survive; i is decremented after
     * each removal so the element that shifted into slot i is not skipped, e.g. in [A, T, B]
     * removing T at i=1 sets i to 0 and the loop then checks B at index 1.
     */
    @EventHandler
    public void turretExplode(EntityExplodeEvent event) {
        List<Block> blocks = event.blockList();
        boolean protectFromExplosions = plugin.getConfig().getBoolean("protect_turrets_from_explosions");
        for(int i = 0;i<blocks.size();i++){
            if(blocks.get(i) == null){
                continue;
            }

            PlayerTurret playerTurret = plugin.getJugadorManager().getTurretFromLocation(blocks.get(i).getLocation());
            if(playerTurret != null){
                blocks.remove(i);
                i--;
                if(!protectFromExplosions) {
                    //Take damage
                    String damageExplosions = plugin.getConfigsManager().getMainConfigManager().getTurretDamageExplosions();
                    String[] split = damageExplosions.split("-");
                    int random = (int) UtilsMath.getRandomNumber(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
                    plugin.getJugadorManager().damageTurret(playerTurret,random,null);
                }
            }
        }
    }

    /**
     * Only player shots are tagged; the draw force is always stored, while a damage range is
     * stored only when both bow tags exist, -1 being the absent value.
     */
    @EventHandler
    public void projectileShoot(EntityShootBowEvent event) {
        if(!(event.getEntity() instanceof Player)) {
            return;
        }
        float force = event.getForce();
        Entity projectile = event.getProjectile();

        ItemStack bow = event.getBow();
        int min_damage = ItemManager.getTagIntItem(bow,"complexturrets_turret_min_damage");
        int max_damage = ItemManager.getTagIntItem(bow,"complexturrets_turret_max_damage");
        if(min_damage != -1 && max_damage != -1) {
            projectile.setMetadata("complexturrets_min_damage",new FixedMetadataValue(plugin,min_damage));
            projectile.setMetadata("complexturrets_max_damage",new FixedMetadataValue(plugin,max_damage));
        }
        projectile.setMetadata("complexturrets_force",new FixedMetadataValue(plugin,force));
    }

    /**
     * Only arrows shot by players count; the search runs one tick later, walking at most 3 blocks
     * from the hit location along the arrow's normalized velocity and stopping at the first
     * non-air turret block.
     */
    @EventHandler
    public void projectileHit(ProjectileHitEvent event) {
        Projectile p = event.getEntity();
        if(p instanceof Arrow) {
            ProjectileSource source = p.getShooter();
            if(!(source instanceof Player)) {
                return;
            }

            Player player = (Player) source;
            Location l = p.getLocation();
            new BukkitRunnable() {
                @Override
                public void run() {
                    BlockIterator it = new BlockIterator(l.getWorld(), l.toVector(), p.getVelocity().normalize(), 0.0D, 3);
                    PlayerTurret playerTurret = null;
                    while(it.hasNext()) {
                        Block block = it.next();
                        if(!block.getType().equals(Material.AIR)) {
                            playerTurret = plugin.getJugadorManager().getTurretFromLocation(block.getLocation());
                            if(playerTurret != null) {
                                break;
                            }
                        }
                    }
                    if(playerTurret == null) {
                        return;
                    }

                    // Untagged arrows default to force 1 and the config "min-max" bow damage; the
                    // min tag alone decides whether both bounds are overridden, since shooting
                    // stores them together.
                    float force = 1f;
                    if(p.hasMetadata("complexturrets_force")) {
                        force = p.getMetadata("complexturrets_force").get(0).asFloat();
                    }

                    String damage = plugin.getConfigsManager().getMainConfigManager().getTurretDamageBow();
                    String[] split = damage.split("-");
                    int minDamage = Integer.valueOf(split[0]);
                    int maxDamage = Integer.valueOf(split[1]);

                    if(p.hasMetadata("complexturrets_min_damage")) {
                        minDamage = p.getMetadata("complexturrets_min_damage").get(0).asInt();
                        maxDamage = p.getMetadata("complexturrets_max_damage").get(0).asInt();
                    }

                    final PlayerTurret finalPlayerTurret = playerTurret;
                    final float finalForce = force;
                    final int finalMinDamage = minDamage;
                    final int finalMaxDamage = maxDamage;
                    // The hit event is fired on the next tick.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            TurretHitByArrowEvent turretHitByArrowEvent = new TurretHitByArrowEvent(player,finalPlayerTurret,finalForce,finalMinDamage,finalMaxDamage);
                            plugin.getServer().getPluginManager().callEvent(turretHitByArrowEvent);
                        }
                    }.runTask(plugin);
                }
            }.runTask(plugin);
        }
    }

    /**
     * A turret already at 0 health ignores hits; damage is the int random roll times force,
     * truncated, e.g. a roll of 6 with force 0.5 gives 3, and a roll of 0 skips the hit.
     */
    @EventHandler
    public void turretHit(TurretHitByArrowEvent event) {
        Player player = event.getDamager();
        PlayerTurret playerTurret = event.getPlayerTurret();
        float force = event.getForce();
        int minDamage = event.getMinDamage();
        int maxDamage = event.getMaxDamage();

        if(playerTurret.getCurrentHealth() == 0) {
            return;
        }

        int random = (int) UtilsMath.getRandomNumber(minDamage, maxDamage);
        if(random == 0) {
            return;
        }

        int damage = (int) (random*force);

        plugin.getJugadorManager().damageTurret(playerTurret,damage,player);
    }

    /**
     * Drops are cleared only for non-player entities carrying "complexturrets_damaged", and only
     * when the config enables it.
     */
    @EventHandler
    public void entityDeathByTurret(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if(entity.hasMetadata("complexturrets_damaged") && !(entity instanceof Player)){
            if(plugin.getConfigsManager().getMainConfigManager().isBlockMobDropOnTurretKill()){
                event.getDrops().clear();
            }
        }
    }
}
