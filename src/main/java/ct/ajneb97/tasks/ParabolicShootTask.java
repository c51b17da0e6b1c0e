package ct.ajneb97.tasks;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretCooldown;
import ct.ajneb97.model.estructura.ParticleEffect;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretEffect;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.utils.UtilsEffects;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * A shot that travels an arc, one step a tick, and hits where it lands.
 */
public class ParabolicShootTask {

    private static final double HIT_DISTANCE = 1.5;

    private ComplexTurrets plugin;
    private Turret turret;
    private PlayerTurret playerTurret;
    private TurretUpgrade upgrade;
    private TurretCooldown cooldown;

    public ParabolicShootTask(ComplexTurrets plugin, Turret turret, PlayerTurret playerTurret, TurretUpgrade upgrade, TurretCooldown cooldown) {
        this.plugin = plugin;
        this.turret = turret;
        this.playerTurret = playerTurret;
        this.upgrade = upgrade;
        this.cooldown = cooldown;
    }

    /**
     * parabolic_speed is the part of the path covered each tick (0.1 lands in 10 ticks), and
     * parabolic_separation the arc's peak above the straight line, as a percent of the horizontal
     * distance (20 gives a 2 block peak over 10 blocks).
     */
    public void startParabolic(Location from, Location to) {
        TurretEffect effect = turret.getShootEffect();
        double speed = effect.getParabolicSpeed();
        Vector path = to.toVector().subtract(from.toVector());
        // Only X and Z count, so a shot straight down has no arc.
        double horizontal = Math.sqrt(path.getX()*path.getX() + path.getZ()*path.getZ());
        // With 10 blocks horizontal and separation 20, the peak is 10*20/100 = 2.
        double peak = horizontal*effect.getParabolicSeparation()/100;

        new BukkitRunnable() {
            double progress = 0;

            @Override
            public void run() {
                // Clamped so the last step lands exactly on to. Speed 0.3 gives 0.3, 0.6, 0.9 and
                // then 1, so it takes four ticks.
                progress = Math.min(1, progress + speed);
                // 4*peak*p*(1-p) is zero at both ends and equals peak at p = 0.5, so the arc
                // starts and ends on the straight line.
                Location point = from.clone().add(path.clone().multiply(progress)).add(0, 4*peak*progress*(1-progress), 0);
                for(ParticleEffect particleEffect : effect.getEffects()) {
                    UtilsEffects.spawnParticleEffect(point, particleEffect, effect.getAmount(), null);
                }
                // The landing particles are drawn in this same tick, before the impact.
                if(progress >= 1) {
                    cancel();
                    UtilsEffects.turretEffectAtLocation(to, turret.getImpactEffect(), null);
                    // The target may be null when nothing eligible is close enough.
                    plugin.getShootManager().hitEntity(getLandingTarget(from, to), to, turret, playerTurret, upgrade);
                }
            }
        }.runTaskTimer(plugin, 1, 1);
    }

    // The closest entity within HIT_DISTANCE of the landing point that the turret may target, or null.
    private Entity getLandingTarget(Location from, Location landing) {
        Entity closest = null;
        // Starting at HIT_DISTANCE drops the corners of the search box, so only entities within a
        // 1.5 block sphere count.
        double closestDistance = HIT_DISTANCE;
        Collection<Entity> nearby = landing.getWorld().getNearbyEntities(landing, HIT_DISTANCE, HIT_DISTANCE, HIT_DISTANCE);
        // Distance is then measured to the landing point, not to from. On a tie the later entity
        // wins.
        for(Entity entity : cooldown.getClosestEnemies(nearby, from, nearby.size(), TurretAttackPriority.CLOSEST)) {
            double distance = entity.getLocation().distance(landing);
            if(distance <= closestDistance) {
                closestDistance = distance;
                closest = entity;
            }
        }
        return closest;
    }
}
