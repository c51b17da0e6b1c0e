/*
 * Applies one turret hit: gathers the struck entity plus splash targets, rolls a value per target,
 * applies armour and shield reduction, shows hit holograms, runs chance-based upgrade actions,
 * then damages or heals. hitEntity does all of this in a task run on the main thread. damageEntity
 * lifts hit invulnerability, tags the entity with the turret as metadata around a tiny damage
 * call, sets health directly, and clears the tag four ticks later. Armour and shield durability is
 * reduced only for players and only when the armour-durability setting is enabled.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.configs.others.ConfigArmorDurability;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretEntityType;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeAction;
import ct.ajneb97.model.others.ArmorItemSlot;
import ct.ajneb97.model.others.GeneratedDamage;
import ct.ajneb97.model.others.ProtectionLevel;
import ct.ajneb97.utils.UtilsEntities;
import ct.ajneb97.utils.UtilsMath;
import ct.ajneb97.utils.UtilsPlayers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ShootManager {

	private ComplexTurrets plugin;
	
	public ShootManager(ComplexTurrets plugin) {
		this.plugin = plugin;
	}

	/**
	 * entity may be null, leaving only splash targets; a splash radius of 0 means only the direct
	 * target is hit. The work runs in a runTask task, so it happens on a later tick on the main
	 * thread.
	 */
	public void hitEntity(Entity entity, Location loc, Turret turret, PlayerTurret playerTurret, TurretUpgrade currentUpgrade) {

			new BukkitRunnable() {
				
				@Override
				public void run() {

					ArrayList<Entity> entitiesSplash = new ArrayList<Entity>();
					if(entity != null) {
						entitiesSplash.add(entity);
					}	
					double splashRadius = currentUpgrade.getSplashRadius();
					if(splashRadius != 0) {
						DependencyManager dependencyManager = plugin.getDependencyManager();
						boolean ignoreInvisiblePlayer = plugin.getConfigsManager().getMainConfigManager().isIgnoreDamageToInvisiblePlayers();
						// Splash candidates skip dead entities, the direct target, INVALID types,
						// NPCs, non-survival players and, when configured, vanished or invisible
						// players. The direct target is not checked against these filters.
						for(Entity e : loc.getWorld().getNearbyEntities(loc, splashRadius, splashRadius, splashRadius)) {
							if(e != null && !e.isDead() && !entitiesSplash.contains(e)) {
								TurretEntityType entityType = UtilsEntities.getEntityType(e);
								if(entityType.equals(TurretEntityType.INVALID)) {
									continue;
								}
								if(entityType.equals(TurretEntityType.PLAYER)) {
									Player p = (Player) e;
									
									if(dependencyManager.isNPC(e)) {
										continue;
									}
									
									if(!UtilsPlayers.isSurvival(p)) {
										continue;
									}
									
									if(ignoreInvisiblePlayer) {
										if(UtilsPlayers.isInVanish(p) || UtilsPlayers.isInvisible(p)) {
											continue;
										}
									}
								}					
								entitiesSplash.add(e);
							}
						}
					}
					
					//Aplicar mecánicas (generar daño y dar efectos)
					HologramsManager hologramsManager = plugin.getDependencyManager().getHologramsManager();
					MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
					boolean hitHologramsEnabled = mainConfigManager.isHitHolograms();
					int hitHologramsDisappearTime = mainConfigManager.getHitHologramsDisappearTime();
					String turretOwner = playerTurret.getOwnerName();
					
					// Generated once per hit: every target shares the min and max range, the
					// damage-or-heal mode and the critical flag, but each rolls its own value.
					GeneratedDamage generatedDamage = GeneratedDamage.generateDamage(turret, currentUpgrade);
					double damageMin = generatedDamage.getMinValue();
					double damageMax = generatedDamage.getMaxValue();
					boolean damageEnabled = generatedDamage.isDamage();
					boolean isCritical = generatedDamage.isCritical();
					for(Entity e : entitiesSplash) {
						// Bounds are cast to int and the roll divided by 100, so the range is in
						// hundredths: a roll of 325 becomes 3.25.
						double damageRandom = UtilsMath.getRandomNumber((int) damageMin, (int) damageMax)/100.0;
						
						if(damageEnabled) {
						// Reduction applies only in damage mode; healing uses the raw roll.
						damageRandom = getValueWithReduction(damageRandom,
								currentUpgrade.getEntityDamageReduction(), 
								currentUpgrade.getShieldReduction(),
								(LivingEntity) e);
						}
						
						if(hitHologramsEnabled) {
							//Hologramas que se muestran al recibir daño
							String value = new DecimalFormat("#.##").format(damageRandom).replace(",", ".");
							hologramsManager.createHitHologram(turret, value, turretOwner, e.getLocation(), hitHologramsDisappearTime,isCritical);
						}
						
						//Acciones al golpear
						executeActions((LivingEntity) e, currentUpgrade, playerTurret);
						
						if(damageEnabled) {
							//Aplicar daño
							damageEntity((LivingEntity) e, damageRandom, playerTurret);
						}else {
							//Curar
							healEntity((LivingEntity) e, damageRandom);
						}
					}
				}
			}.runTask(plugin);
	}
	
	/**
	 * Healing is capped at the entity's max health.
	 */
	public void healEntity(LivingEntity e, double heal) {
		double entityHealth = e.getHealth();
		double healValue = entityHealth+heal;
		if(healValue >= e.getMaxHealth()) {
			e.setHealth(e.getMaxHealth());
		}else {
			e.setHealth(healValue);
		}
	}
	
	/**
	 * Placeholders get the target's armour and protection levels; the evaluated formula is clamped
	 * to 0..1 and applied as value times (1 minus fraction). Example: 10 with a result of 0.3
	 * becomes 7; a player blocking with a shield and a shield reduction of 0.5 then takes 3.5. A
	 * null formula skips the armour step, and a shield reduction of 0 skips the shield step.
	 */
	public double getValueWithReduction(double originalValue, String entityDamageReductionFormula, double shieldReductionValue, LivingEntity e) {
		if(entityDamageReductionFormula != null) {
			ProtectionLevel protectionLevel = UtilsEntities.getProtectionLevel(e);		
			double reductionPercentage = UtilsMath.eval(entityDamageReductionFormula
					.replace("%armor%",protectionLevel.getArmor()+"")
					.replace("%protection_projectile_level%",protectionLevel.getProtectionProjectileLevel()+"")
					.replace("%protection_environmental_level%",protectionLevel.getProtectionEnvironmentalLevel()+"")
					.replace("%protection_explosions_level%",protectionLevel.getProtectionExplosionsLevel()+"")
					.replace("%protection_fire_level%",protectionLevel.getProtectionFireLevel()+"")
					.replace("%armor_toughness%",protectionLevel.getArmorToughness()+""));
			
			//La reducción es una fracción entre 0 y 1
			if(reductionPercentage >= 1) {
				reductionPercentage = 1;
			}else if(reductionPercentage <= 0) {
				reductionPercentage = 0;
			}
			originalValue = originalValue*(1-reductionPercentage);
		}
		
		if(e instanceof Player) {
			if(shieldReductionValue != 0) {
				//Daño con escudo
				Player p = (Player) e;
				if(UtilsPlayers.isBlockingWithShield(p)) {
					originalValue = originalValue*(1-shieldReductionValue);
				}
			}
		}
		return originalValue;
	}
	
	/**
	 * Invulnerability ticks are set to 0 so the 0.001 damage call is not ignored after a recent
	 * hit, and the metadata carries the PlayerTurret during that call. The real damage is then set
	 * directly on health, clamped at 0, after which the saved invulnerability value is restored.
	 */
	public void damageEntity(LivingEntity e, double damage, PlayerTurret playerTurret) {
		//Remover invulnerabilidad
		int noDamageTicks = e.getMaximumNoDamageTicks();
		e.setMaximumNoDamageTicks(0);
		
		//Daño al mob
		e.setMetadata("complexturrets_damaged", new FixedMetadataValue(plugin, playerTurret));
		e.damage(0.001);
		
		//Reducir durabilidad de armadura
		reduceArmorDurability(e,damage);
		
		//Daño real
		double entityHealth = e.getHealth();
		double damageValue = entityHealth-damage;
		if(damageValue <= 0) {
			e.setHealth(0);
		}else {
			e.setHealth(damageValue);
		}
		
		//Restablecer invulnerabilidad
		e.setMaximumNoDamageTicks(noDamageTicks);
		
		// The turret tag stays for 4 ticks after the hit before it is removed.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				e.removeMetadata("complexturrets_damaged", plugin);	
			}
		}.runTaskLater(plugin, 4);
	}
	
	/**
	 * Each action rolls 0 to 10000 and compares it with the probability times 100, truncated, so
	 * probability is a percentage with two decimals: 25.5 gives 2550 and fires on rolls up to
	 * 2550; 100 always fires. Type strings are "potion_effect: NAME;LEVEL", "set_on_fire" and
	 * "knockback: FORCE"; any other type does nothing.
	 */
	public void executeActions(LivingEntity e, TurretUpgrade currentUpgrade, PlayerTurret playerTurret) {
		ArrayList<UpgradeAction> actions = currentUpgrade.getActions();
		Random random = new Random();
		for(UpgradeAction action : actions) {
			int randomValue = random.nextInt(10001);
			if((int)(action.getProbability()*100) >= randomValue) {
				//Acción ejecutada
				String actionType = action.getType();
				int duration = action.getDuration();
				if(actionType.startsWith("potion_effect: ")) {
					actionPotionEffect(e,actionType,duration);
				}else if(actionType.equals("set_on_fire")) {
					actionSetOnFire(e, duration);
				}else if(actionType.startsWith("knockback: ")) {
					actionKnockback(e, actionType, playerTurret);
				}
			}
		}
	}
	
	/**
	 * The new velocity is the unit vector from the turret to the entity times the force, replacing
	 * the entity's current motion; a non-numeric force throws NumberFormatException.
	 */
	public void actionKnockback(LivingEntity e, String actionType, PlayerTurret playerTurret) {
		double force = Double.valueOf(actionType.replace("knockback: ", ""));
		Vector eLocation = e.getLocation().toVector();
		Vector turretLocation = playerTurret.getLocation().toVector();
		
		Vector newVector = eLocation.subtract(turretLocation).normalize();
		newVector.multiply(force);
		
		e.setVelocity(newVector);
	}
	
	public void actionSetOnFire(LivingEntity e ,int duration) {
		// Duration is in seconds; 20 ticks per second, so 3 gives 60 fire ticks.
		e.setFireTicks(duration*20);
	}
	
	/**
	 * The configured level is 1-based while the amplifier is 0-based. A missing or non-numeric
	 * level throws and is caught, so that effect is skipped.
	 */
	public void actionPotionEffect(LivingEntity e,String action, int duration) {
		String[] info = action.replace("potion_effect: ", "").split(";");
		try {
			PotionEffectType potionEffectType = PotionEffectType.getByName(info[0]);
			int level = Integer.valueOf(info[1]);
			e.addPotionEffect(new PotionEffect(potionEffectType, duration*20, level-1));
		}catch (Exception ex) {
			return;
		}	
	}
	
	/**
	 * Armour loses durability only when damage reaches the configured minimum: either every worn
	 * piece or one random worn piece. The shield step does not depend on that minimum: on non-1.8
	 * servers a blocking player's shield wears down, main hand checked before off hand.
	 */
	public void reduceArmorDurability(LivingEntity e, double damage) {		
		MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
		ConfigArmorDurability configArmorDurability = mainConfigManager.getConfigArmorDurability();
		if(!configArmorDurability.isEnabled()) { return; }
		
		if(!(e instanceof Player)) { return; }
		Player p = (Player) e;
		
		EntityEquipment entityEquipment = e.getEquipment();
		Sound sound = null;
		// 1.8 servers name the break sound ITEM_BREAK, so it is looked up by string there.
		if(Bukkit.getBukkitVersion().startsWith("1.8")) {
			sound = Sound.valueOf("ITEM_BREAK");
		}else {
			sound = Sound.ENTITY_ITEM_BREAK;
		}
		
		if(damage >= configArmorDurability.getMinDamageToReduceDurability()) {
			//Reducir una pieza de armadura random o todas, según la configuración
			boolean reduceDurabilityOneArmorSlotPerHit = configArmorDurability.isReduceDurabilityOneArmorSlotPerHit();
			ArrayList<ArmorItemSlot> armorItems = new ArrayList<ArmorItemSlot>();
			armorItems.add(new ArmorItemSlot(entityEquipment.getHelmet(), "HELMET"));
			armorItems.add(new ArmorItemSlot(entityEquipment.getChestplate(), "CHESTPLATE"));
			armorItems.add(new ArmorItemSlot(entityEquipment.getLeggings(), "LEGGINGS"));
			armorItems.add(new ArmorItemSlot(entityEquipment.getBoots(), "BOOTS"));
			if(!reduceDurabilityOneArmorSlotPerHit) {
				//Reducir todas las piezas de armadura
				for(ArmorItemSlot item : armorItems) {
					ItemStack itemStack = item.getItem();
					String slot = item.getSlot();
					if(itemStack != null && !itemStack.getType().equals(Material.AIR)) {
						UtilsPlayers.reduceDurabilityItem(p, entityEquipment, sound, itemStack, slot);
					}
				}
			}else {
				// Decrementing i after a removal keeps the next element from being skipped,
				// leaving only worn pieces.
				for(int i=0;i<armorItems.size();i++) {
					ItemStack itemStack = armorItems.get(i).getItem();
					if(itemStack == null || itemStack.getType().equals(Material.AIR)) {
						armorItems.remove(i);
						i--;
					}
				}
				if(!armorItems.isEmpty()) {
					// Picks one worn piece uniformly at random.
					ArmorItemSlot item = armorItems.get(new Random().nextInt(armorItems.size()));
					UtilsPlayers.reduceDurabilityItem(p, entityEquipment, sound, item.getItem(), item.getSlot());
				}
			}
		}
		
		// Shields are not checked on 1.8 servers.
		if(Bukkit.getBukkitVersion().startsWith("1.8")) {
			//Escudo no soportado en la versión 1.8
			return;
		}
		
		if(!p.isBlocking()) {
			return;
		}
		
		ItemStack mainHand = p.getInventory().getItemInMainHand();
		ItemStack secondaryHand = p.getInventory().getItemInOffHand();
		if(mainHand != null && mainHand.getType().equals(Material.SHIELD)) {
			UtilsPlayers.reduceDurabilityItem(p, entityEquipment, sound, mainHand, "HAND");
			return;
		}
		
		if(secondaryHand != null && secondaryHand.getType().equals(Material.SHIELD)) {
			UtilsPlayers.reduceDurabilityItem(p, entityEquipment, sound, secondaryHand, "OFF_HAND");
			return;
		}
	
	}
	
}
