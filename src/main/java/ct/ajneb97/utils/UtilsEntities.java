/*
 * Reads Bukkit entities for turret targeting. It sorts an entity into a TurretEntityType, tells
 * whether the entity is tamed by a named player, and collects its armor attributes and protection
 * enchantments into a ProtectionLevel.
 */
package ct.ajneb97.utils;

import ct.ajneb97.model.TurretEntityType;
import ct.ajneb97.model.others.ProtectionLevel;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UtilsEntities {

	public UtilsEntities() {
	}

	/**
	 * The checks run in order and the first match wins, so a player is PLAYER before any other
	 * test applies. Living entities that are neither monsters nor animals are OTHER. Armor stands,
	 * which Bukkit counts as living, and non-living entities are INVALID.
	 */
	public static TurretEntityType getEntityType(Entity entity) {
		if(entity instanceof Player) {
			return TurretEntityType.PLAYER;
		}
		if(entity instanceof Monster) {
			return TurretEntityType.MONSTER;
		}
		if(entity instanceof Animals) {
			return TurretEntityType.ANIMAL;
		}
		if(entity instanceof LivingEntity && !(entity instanceof ArmorStand)) {
			return TurretEntityType.OTHER;
		}
		return TurretEntityType.INVALID;
	}

	/**
	 * Owners are matched by name, not by UUID. An entity that is not tameable, not tamed or has no
	 * owner gives false.
	 */
	public static boolean isTamed(String ownerName, Entity entity) {
		if(!(entity instanceof Tameable)) {
			return false;
		}
		Tameable tameable = (Tameable) entity;
		return tameable.isTamed() && tameable.getOwner() != null && ownerName.equals(tameable.getOwner().getName());
	}

	/**
	 * Armor and toughness come from the entity's attributes; enchantment levels are summed over
	 * the four worn pieces.
	 */
	public static ProtectionLevel getProtectionLevel(LivingEntity entity) {
		double armor = getAttributeValue(entity, Attribute.GENERIC_ARMOR);
		double armorToughness = getAttributeValue(entity, Attribute.GENERIC_ARMOR_TOUGHNESS);
		int projectile = 0;
		int environmental = 0;
		int explosions = 0;
		int fire = 0;
		// Equipment can be null; then only the attribute values are returned and every level stays
		// 0.
		EntityEquipment equipment = entity.getEquipment();
		if(equipment != null) {
			ItemStack[] pieces = {equipment.getHelmet(), equipment.getChestplate(), equipment.getLeggings(), equipment.getBoots()};
			for(ItemStack piece : pieces) {
				// Empty slots are null, and an item without meta has no enchantments to count.
				if(piece == null || !piece.hasItemMeta()) {
					continue;
				}
				ItemMeta meta = piece.getItemMeta();
				projectile += meta.getEnchantLevel(Enchantment.PROTECTION_PROJECTILE);
				environmental += meta.getEnchantLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
				explosions += meta.getEnchantLevel(Enchantment.PROTECTION_EXPLOSIONS);
				fire += meta.getEnchantLevel(Enchantment.PROTECTION_FIRE);
			}
		}
		return new ProtectionLevel(armor, armorToughness, projectile, environmental, explosions, fire);
	}

	private static double getAttributeValue(LivingEntity entity, Attribute attribute) {
		AttributeInstance instance = entity.getAttribute(attribute);
		if(instance == null) {
			return 0;
		}
		return instance.getValue();
	}
}
