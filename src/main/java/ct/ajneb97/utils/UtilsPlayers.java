/*
 * Answers questions about a player's state (game mode, invisibility potion, vanish metadata,
 * shield blocking) and wears down equipped items. The durability method takes its odds from the
 * enchantment-level helper and, when an item breaks, empties the equipment slot named by a string.
 */
package ct.ajneb97.utils;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class UtilsPlayers {

	/**
	 * Any mode other than creative or spectator counts, so adventure mode also returns true.
	 */
	public static boolean isSurvival(Player p) {
		if(p.getGameMode().equals(GameMode.CREATIVE) ||
		p.getGameMode().equals(GameMode.SPECTATOR)) {
			return false;
		}
			
		return true;
	}
	

	public static boolean isInvisible(Player p) {
		for(PotionEffect effect : p.getActivePotionEffects()) {
			if(effect.getType().equals(PotionEffectType.INVISIBILITY)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true if any value stored under the vanished metadata key is true; a player with no
	 * such values counts as not vanished.
	 */
	public static boolean isInVanish(Player p) {
		//Verificar si es invisible por /vanish
		for(MetadataValue value : p.getMetadata("vanished")){
            if(value.asBoolean()) return true;
        }
		return false;
	}
	
	public static boolean isBlockingWithShield(Player p) {
		
		// 1.8 servers have no shields, so only the player's blocking state is checked there, and
		// the main-hand and off-hand calls below are never reached there.
		if(Bukkit.getBukkitVersion().startsWith("1.8")) {
			return p.isBlocking();
		}else {
			if(!p.isBlocking()) {
				return false;
			}
			
			
			ItemStack mainHandItem = p.getInventory().getItemInMainHand();
			ItemStack offHandItem = p.getInventory().getItemInOffHand();
			// A shield in either hand while blocking gives true; the main hand is checked first.
			if(mainHandItem != null && mainHandItem.getType().equals(Material.SHIELD)) {
				return true;
			}else {
				if(offHandItem != null && offHandItem.getType().equals(Material.SHIELD)) {
					return true;
				}else {
					return false;
				}
			}
		}
	}
	
	/**
	 * Each call adds one point of wear with a chance that shrinks as the durability enchantment
	 * grows.
	 */
	public static void reduceDurabilityItem(Player p,EntityEquipment entityEquipment,Sound sound,ItemStack is,String slot) {
		
		Material type = is.getType();
		
		short maxDurability = type.getMaxDurability();
		short newDurability = (short) (is.getDurability()+1);
		
		int durabilityLevel = getDurabilityEnchantmentLevel(is);
		// With integer division, level 0 gives 100, level 1 gives 80 and level 3 gives 70; since
		// random takes 101 values, level 1 skips the wear only on 81 to 100.
		int chance = 60 + (40/(durabilityLevel+1)); //Chance de reducir la durabilidad
		Random r = new Random();
		int random = r.nextInt(101); //Random de 0 a 100
		
		if(random > chance) {
			return;
		}
		
		// A slot string that matches no case only plays the sound and leaves the item in place.
		if(newDurability >= maxDurability) {
			
			p.playSound(p.getLocation(), sound, 10,1);
			
			switch(slot) {
			case "HELMET":
				entityEquipment.setHelmet(null);
				break;
			case "CHESTPLATE":
				entityEquipment.setChestplate(null);
				break;
			case "LEGGINGS":
				entityEquipment.setLeggings(null);
				break;
			case "BOOTS":
				entityEquipment.setBoots(null);
				break;
			case "OFF_HAND":
				entityEquipment.setItemInOffHand(null);
				break;
			case "HAND":
				entityEquipment.setItemInMainHand(null);
				break;
			}
			p.updateInventory();
		}else {	
			is.setDurability(newDurability);
		}
	}
	
	/**
	 * Gives 0 when the item has no meta or lacks the enchantment.
	 */
	public static int getDurabilityEnchantmentLevel(ItemStack is) {
		int level = 0;
		if(!is.hasItemMeta()) {
			return level;
		}
		ItemMeta im = is.getItemMeta();
		if(im.hasEnchant(Enchantment.DURABILITY)) {
			level = im.getEnchantLevel(Enchantment.DURABILITY);
		}
		return level;
	}
}
