/*
 * Runs a repeating scheduler timer for one player turret. On each period it checks whether the
 * turret may fire, gathers entities near the top of the turret and picks up to the upgrade's
 * maxTargets targets by priority. It then spends ammo and fires at each target, either resolving
 * the hit at once or handing the shot to a ParabolicShootTask. update() must be called before
 * start(), because both the timer period and execute() read turret and currentLevel. finish() only
 * raises a flag that the timer reads on its next run. Target selection uses shootIsBlocked for
 * line of sight and isAlly for whitelist and ally rules.
 */
package ct.ajneb97.model;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.DependencyManager;
import ct.ajneb97.managers.ShootManager;
import ct.ajneb97.model.estructura.ShootType;
import ct.ajneb97.model.estructura.TargetType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.tasks.ParabolicShootTask;
import ct.ajneb97.utils.UtilsEffects;
import ct.ajneb97.utils.UtilsEntities;
import ct.ajneb97.utils.UtilsOthers;
import ct.ajneb97.utils.UtilsPlayers;
import ct.ajneb97.utils.UtilsTurrets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class TurretCooldown {

    private ComplexTurrets plugin;
    private PlayerTurret playerTurret;
    private DependencyManager dependencyManager;

    private Turret turret;
    private int currentLevel;
    /**
     * Set by update(). They control owner-online gating, whether ally checks go past the
     * whitelist, skipping vanished or invisible players, and how shootIsBlocked treats liquids and
     * side blocks.
     */
    private boolean enableTurretsOnlyWhenOwnerIsOnline,allyProtection,ignoreDamageToInvisiblePlayers,shootThroughLiquids;
    private boolean wallsBetterCheck;
    /**
     * Only finish() sets this to true, and the timer cancels itself on its next run once it is
     * true, so one more period can pass before it stops.
     */
    private boolean end;
    public TurretCooldown(ComplexTurrets plugin,PlayerTurret playerTurret){
        this.plugin = plugin;
        this.playerTurret = playerTurret;
        this.dependencyManager = plugin.getDependencyManager();
        end = false;
    }

    /**
     * Must run before start(), since start() and execute() read turret and currentLevel. It may be
     * called again later to refresh the settings without restarting the timer.
     */
    public void update(Turret turret,int currentLevel, boolean enableTurretsOnlyWhenOwnerIsOnline,boolean allyProtection,boolean ignoreDamageToInvisiblePlayers,boolean shootThroughLiquids,boolean wallsBetterCheck){
        this.turret = turret;
        this.currentLevel = currentLevel;
        this.enableTurretsOnlyWhenOwnerIsOnline = enableTurretsOnlyWhenOwnerIsOnline;
        this.allyProtection = allyProtection;
        this.ignoreDamageToInvisiblePlayers = ignoreDamageToInvisiblePlayers;
        this.shootThroughLiquids = shootThroughLiquids;
        this.wallsBetterCheck = wallsBetterCheck;
    }

    public void start(){
        // The period is in ticks at 20 per second and is truncated, so a speed of 1.5 gives 30
        // ticks. It is read only once, so a later level change made through update() does not
        // change the period.
        long speed = (long) (turret.getUpgrade(currentLevel).getSpeed()*20);
        // The first run happens at once (delay 0), and later runs follow every speed ticks.
        new BukkitRunnable(){

            @Override
            public void run() {
                if(end){
                    cancel();
                    return;
                }
                execute();
            }
        }.runTaskTimer(plugin,0,speed);
    }

    public void finish(){
        end = true;
        // La tarea se terminará en la siguiente ejecución del cooldown
    }

    /**
     * Each guard returns silently, so a disabled turret, an unloaded chunk, an offline owner (when
     * that is required) or an empty magazine just skips this period.
     */
    public void execute(){
        if(!playerTurret.isEnabled()){
            return;
        }

        if(!UtilsOthers.isChunkLoaded(playerTurret.getLocation())){
            return;
        }

        if(enableTurretsOnlyWhenOwnerIsOnline){
            //Comprobar si el jugador esta conectado
            Player target = Bukkit.getPlayer(playerTurret.getOwnerName());
            if(target == null) {
                return;
            }
        }

        int ammo = playerTurret.getAmmo();
        // A turret with infinite ammo, or one that needs no ammunition, fires whatever the count.
        if(turret.isRequireAmmunition() && ammo<=0 && !playerTurret.isInfiniteAmmo()){
            return;
        }


        TurretUpgrade currentUpgrade = turret.getUpgrade(currentLevel);
        int size = turret.getStructure().size();
        // The firing point is the centre of the top block of the structure: with size 3 it sits
        // 0.5, 2.5 and 0.5 above the base location.
        Location location = playerTurret.getLocation().clone().add(0.5,size - 0.5,0.5);
        double range = currentUpgrade.getRange();

        TurretAttackPriority priority = playerTurret.getPriority();
        // The search box uses range as the half-extent on each axis, so it is a cube of side
        // 2*range, and entities in its corners lie farther away than range.
        Collection<Entity> cercanas = location.getWorld().getNearbyEntities(location,range,range,range);
        // Nearby entities are gathered here; filtering, the wall checks and shooting run on this
        // task, on the main thread, as they touch entities, blocks and inventories.
        new BukkitRunnable(){
            @Override
            public void run() {
                int maxTargets = currentUpgrade.getMaxTargets();
                ArrayList<Entity> closestEntities = getClosestEnemies(cercanas,location,maxTargets,priority);
                ShootManager sm = plugin.getShootManager();

                // One unit of ammo is spent per volley, not per target, and only when at least one
                // target was found.
                if(!closestEntities.isEmpty() && turret.isRequireAmmunition() && !playerTurret.isInfiniteAmmo()){
                    //Decrease ammunition
                    playerTurret.decreaseAmmo();
                    plugin.getInventoryManager().updateAmmoInventory(playerTurret);
                }

                for(Entity entity : closestEntities) {
                    shoot(entity,location,sm,currentUpgrade);
                }
            }
        }.runTask(plugin);
    }

    /**
     * Plays the shot sound and rolls for a miss, then either resolves the hit now or hands the
     * shot to a parabolic task. A miss moves the aim point sideways.
     */
    public void shoot(Entity entity,Location location,ShootManager sm,TurretUpgrade currentUpgrade){
        Location targetLocation = entity.getLocation();

        UtilsEffects.playSound(location,turret.getShootEffect().getSound());

        Random rdm = new Random();
        //Probabilidad de que acierte en el objetivo
        boolean fail = false;
        int accuracy = currentUpgrade.getAccuracy();
        // Accuracy is a percentage scaled to 0..10000, and 0 skips the roll, so the shot always
        // lands. With accuracy 90, proportioned is 9000 and any roll from 9001 to 10000 misses,
        // which is about 10% of the 10001 possible values.
        if(accuracy != 0){
            int random = rdm.nextInt(10000+1);
            int proportioned = accuracy*100;
            if(proportioned<random){
                // The horizontal offset is derived from the roll and the threshold, and Y is left
                // unchanged.
                double offsetX = UtilsTurrets.getAccuracyFail(random,proportioned);
                double offsetZ = UtilsTurrets.getAccuracyFail(random,proportioned);
                targetLocation = targetLocation.clone().add(offsetX,0,offsetZ);
                fail = true;
            }
        }

        if(turret.getShootType().equals(ShootType.INSTANT)){
            UtilsEffects.turretShootEffectInstant(turret,location,targetLocation);
            UtilsEffects.turretEffectAtLocation(targetLocation,turret.getImpactEffect(),null);
            // On a miss the effects still show at the shifted point, but no damage is dealt.
            if(!fail){
                sm.hitEntity(entity,targetLocation,turret,playerTurret,currentUpgrade);
            }
        }else {
            // The parabolic path gets the possibly shifted target and no miss flag, so hit
            // handling is left to that task.
            ParabolicShootTask task = new ParabolicShootTask(plugin,turret,playerTurret,currentUpgrade,this);
            task.startParabolic(location,targetLocation);
        }
    }

    /**
     * Runs max passes, and each pass scans every candidate not yet picked and adds the single best
     * one, so the result holds at most max entities in pick order. If one pass finds nobody, later
     * passes find nobody either, and the list comes back shorter.
     */
    public ArrayList<Entity> getClosestEnemies(Collection<Entity> collection, Location location, int max, TurretAttackPriority priority){
        ArrayList<Entity> closest = new ArrayList<>();
        boolean attackAnimals = playerTurret.isAttackAnimals();
        boolean attackPlayers = playerTurret.isAttackPlayers();
        boolean attackMonsters = playerTurret.isAttackMonsters();
        boolean attackOthers = playerTurret.isAttackOthers();
        TargetType targetType = turret.getTargetType();
        String ownerName = playerTurret.getOwnerName();
        String ownerUUID = playerTurret.getOwnerUUID();

        for(int i = 0;i<max;i++){
            Entity closestEntity = null;
            // These are the starting bounds: under CLOSEST an entity 100 or more blocks away is
            // never picked, and under the other priority one with 10000 or more health is never
            // picked.
            double closestDistance = 100;
            double lowestHealth = 10000;
            for(Entity entity : collection){
                if(entity != null && !entity.isDead() && !closest.contains(entity)){
                    boolean isTarget = false;
                    TurretEntityType type = UtilsEntities.getEntityType(entity);
                    if(type.equals(TurretEntityType.INVALID)){
                        continue;
                    }

                    // Animals count as enemies when they are not tamed by the owner's name, and as
                    // allies when they are.
                    if(type.equals(TurretEntityType.ANIMAL) && attackAnimals){
                        boolean tamed = UtilsEntities.isTamed(ownerName,entity);
                        if(targetType.equals(TargetType.ENEMIES) && !tamed){
                            isTarget = true;
                        }else if(targetType.equals(TargetType.ALLIES) && tamed){
                            isTarget = true;
                        }
                    }else if(type.equals(TurretEntityType.MONSTER) && attackMonsters){
                        if(targetType.equals(TargetType.ENEMIES)){
                            isTarget = true;
                        }
                    }else if(type.equals(TurretEntityType.OTHER) && attackOthers){
                        if(targetType.equals(TargetType.ENEMIES)){
                            isTarget = true;
                        }
                    }else if(type.equals(TurretEntityType.PLAYER) && attackPlayers){
                        // NPC players are skipped before the cast to Player.
                        if(dependencyManager.isNPC(entity)){
                            continue;
                        }
                        Player player = (Player) entity;

                        // The owner is a direct ally target but still goes through the survival
                        // and invisibility checks below, and in ENEMIES mode the owner is never
                        // hit.
                        if(player.getUniqueId().toString().equals(ownerUUID) && targetType.equals(TargetType.ALLIES)){
                            isTarget = true;
                        }else if(player.getUniqueId().toString().equals(ownerUUID) && targetType.equals(TargetType.ENEMIES)){
                            continue; //No atacar al dueño
                        }

                        // Players who are not in survival are never targeted in either mode.
                        if(!UtilsPlayers.isSurvival(player)){
                            continue;
                        }

                        if(ignoreDamageToInvisiblePlayers){
                            if(UtilsPlayers.isInVanish(player) || UtilsPlayers.isInvisible(player)){
                                continue;
                            }
                        }
                        boolean isAlly = isAlly(playerTurret,ownerName,ownerUUID,player);
                        if(targetType.equals(TargetType.ENEMIES) && !isAlly){
                            isTarget = true;
                        }else if(targetType.equals(TargetType.ALLIES) && isAlly){
                            isTarget = true;
                        }
                    }

                    // Reached for every non-INVALID entity, including those whose attack flag is
                    // off; for those, isTarget stays false.
                    LivingEntity living = (LivingEntity)entity;
                    if(targetType.equals(TargetType.ALLIES) && living.getHealth() >= living.getMaxHealth()){
                        continue; //No cuente si tiene toda la vida
                    }

                    if(isTarget){
                        Location loc = entity.getLocation();
                        double distance = loc.distance(location);
                        // Entities within 2 blocks of the firing point are ignored.
                        if(distance <= 2){
                            continue;
                        }

                        if(priority.equals(TurretAttackPriority.CLOSEST)){
                            // The wall check runs only when the candidate would beat the current
                            // best, so rays are traced only for entities that could win.
                            if(distance < closestDistance && !shootIsBlocked(location,loc)){
                                closestDistance = distance;
                                closestEntity = entity;
                            }
                        }else{
                            double health = living.getHealth();
                            if(health < lowestHealth && !shootIsBlocked(location,loc)){
                                lowestHealth = health;
                                closestEntity = entity;
                            }
                        }
                    }
                }
            }

            if(closestEntity != null) {
                closest.add(closestEntity);
            }
        }

        return closest;
    }

    /**
     * Walks from loc toward a point 1.25 above loc2 in unit steps, one for each whole block of the
     * loc-to-loc2 distance rounded up, so a distance of 5.3 gives 6 steps. It returns true at the
     * first blocking block.
     */
    public boolean shootIsBlocked(Location loc,Location loc2){

        double distance = loc2.distance(loc);
        Vector v2 = loc2.toVector();

        v2.setY(v2.getY()+1.25);
        Vector v = loc.toVector();

        Vector v3 = v2.clone().subtract(v).normalize();
        double t = 0;
        Location l = loc.clone();
        for(int i = 0;i<distance;i++){

            // l is changed in place at each step.
            l = l.add(v3);

            //Obtener 4 nuevos puntos separados
            Location l2 = l.clone().add(1,0,0);
            Location l3 = l.clone().add(-1,0,0);
            Location l4 = l.clone().add(0,0,1);
            Location l5 = l.clone().add(0,0,-1);

            Block block = l.getBlock();
            // t equals the step index, so the first point, one block from loc, is never tested.
            if(t >= 1 && block != null){
                String type = block.getType().name();
                // Air (including any name containing _AIR) and grass let the shot pass, and with
                // shootThroughLiquids any name containing WATER or LAVA passes too.
                if(!type.equals("AIR") && !type.contains("_AIR") && !type.equals("LONG_GRASS") && !type.equals("TALL_GRASS")){
                    //Los liquidos solo bloquean si la torreta no puede disparar a traves de ellos
                    if(!shootThroughLiquids){
                        return true;
                    }else if(!(block.getType().name().contains("WATER") || block.getType().name().contains("LAVA"))){
                        return true;
                    }
                }
            }

            // Also tests the blocks one unit to each side on X and Z, so a solid block beside the
            // ray blocks it too.
            if(wallsBetterCheck){
                block = l2.getBlock();
                if(t >= 1 && block != null){
                    String type = block.getType().name();
                    if(!type.equals("AIR") && !type.contains("_AIR") && !type.equals("LONG_GRASS") && !type.equals("TALL_GRASS")){
                        if(!shootThroughLiquids){
                            return true;
                        }else if(!(block.getType().name().contains("WATER") || block.getType().name().contains("LAVA"))){
                            return true;
                        }
                    }
                }

                block = l3.getBlock();
                if(t >= 1 && block != null){
                    String type = block.getType().name();
                    if(!type.equals("AIR") && !type.contains("_AIR") && !type.equals("LONG_GRASS") && !type.equals("TALL_GRASS")){
                        if(!shootThroughLiquids){
                            return true;
                        }else if(!(block.getType().name().contains("WATER") || block.getType().name().contains("LAVA"))){
                            return true;
                        }
                    }
                }

                block = l4.getBlock();
                if(t >= 1 && block != null){
                    String type = block.getType().name();
                    if(!type.equals("AIR") && !type.contains("_AIR") && !type.equals("LONG_GRASS") && !type.equals("TALL_GRASS")){
                        if(!shootThroughLiquids){
                            return true;
                        }else if(!(block.getType().name().contains("WATER") || block.getType().name().contains("LAVA"))){
                            return true;
                        }
                    }
                }

                block = l5.getBlock();
                if(t >= 1 && block != null){
                    String type = block.getType().name();
                    if(!type.equals("AIR") && !type.contains("_AIR") && !type.equals("LONG_GRASS") && !type.equals("TALL_GRASS")){
                        if(!shootThroughLiquids){
                            return true;
                        }else if(!(block.getType().name().contains("WATER") || block.getType().name().contains("LAVA"))){
                            return true;
                        }
                    }
                }
            }

            t += 1.0;
        }
        return false;
    }

    /**
     * Whitelisted names match case-insensitively and count as allies even when allyProtection is
     * off; the ally manager is asked only after that.
     */
    public boolean isAlly(PlayerTurret playerTurret,String ownerName,String ownerUUID,Player player){
        for(String line : playerTurret.getWhitelistedPlayers()){
            if(line.equalsIgnoreCase(player.getName())){
                return true;
            }
        }

        if(!allyProtection){
            return false;
        }

        return dependencyManager.getAllyManager().isAlly(ownerName,ownerUUID,player);
    }
}
