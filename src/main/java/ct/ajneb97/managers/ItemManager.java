/*
 * Builds Bukkit item stacks for turret items and configuration-driven menu buttons, and reads and
 * writes custom NBT tags on items. createTurretItem picks an item source, builds the base stack,
 * fills lore placeholders with stats from the current and next upgrade, then tags block and
 * ammunition items with the turret name and level. The item-cost methods count and remove stacks
 * in a player's inventory, and both use the same rule to decide whether a stack matches. Every
 * builder here shares one rule: an id starting with "ey" goes to crearSkull as a texture value,
 * and any other id is read as a material name with an optional ":data" suffix. The tag helpers
 * ignore null or air items and return -1 or null when a tag is absent.
 */
package ct.ajneb97.managers;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;
import ct.ajneb97.model.estructura.TurretItem;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeAction;
import ct.ajneb97.model.estructura.UpgradeItemCost;
import ct.ajneb97.utils.UtilsOthers;

import de.tr7zw.nbtapi.NBTItem;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemManager {
	
	/**
	 * Supplies the messages configuration that the item-cost lore lines are formatted from.
	 */
	private ComplexTurrets plugin;
	public ItemManager(ComplexTurrets plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Level selects the current upgrade, and the next upgrade is looked up from it; when there is
	 * no next upgrade, every next-level value keeps its default (0, an empty string, or 1 for max
	 * targets).
	 */
	public ItemStack createTurretItem(Player player, Turret turret, TurretItemType itemType, int level) {
		TurretUpgrade turretUpgrade = turret.getUpgrade(level);
		TurretUpgrade turretUpgradeNext = turret.getNextUpgrade(level);

		TurretItem turretItemSource = turret.getTurretItemByType(itemType);
		// A per-upgrade custom item replaces the turret's default item for the UPGRADE and BLOCK
		// types only; other types always use the turret's own item.
		if(itemType.equals(TurretItemType.UPGRADE) && turretUpgrade.getCustomUpgradeItem() != null){
			turretItemSource = turretUpgrade.getCustomUpgradeItem();
		} else if(itemType.equals(TurretItemType.BLOCK) && turretUpgrade.getCustomBlockItem() != null){
			turretItemSource = turretUpgrade.getCustomBlockItem();
		}

		String itemId = turretItemSource.getId();

		ItemStack item = null;
		if(itemId.startsWith("ey")){
			item = crearSkull(itemId);
		}else{
			item = crearItem(itemId);
		}
		// These defaults appear in the lore when there is no current upgrade.
		double minDamage = 0;
		double maxDamage = 0;
		double minHeal = 0;
		double maxHeal = 0;
		double speed = 0;
		String frequency = "";
		int accuracy = 0;
		int health = 0;
		double range = 0;
		double splashRadius = 0;
		double criticalHitChance = 0;
		int maxTargets = 1;

		ArrayList<UpgradeAction> actions = new ArrayList<UpgradeAction>();

		if(turretUpgrade != null) {
			minDamage = turretUpgrade.getMinDamage();
			maxDamage = turretUpgrade.getMaxDamage();
			minHeal = turretUpgrade.getMinHeal();
			maxHeal = turretUpgrade.getMaxHeal();
			speed = turretUpgrade.getSpeed();
			DecimalFormat df = new DecimalFormat("#.##");
			// Fire rate is the inverse of speed, rounded to at most two decimals: speed 0.5 gives
			// "2" and speed 3 gives "0.33". The comma is replaced because the default locale may
			// format the decimal separator as a comma. Since the division is in double, a speed of
			// 0 yields infinity rather than an exception.
			frequency = df.format(1/speed).replace(",", ".");
			accuracy = turretUpgrade.getAccuracy();
			health = turretUpgrade.getHealth();
			range = turretUpgrade.getRange();
			splashRadius = turretUpgrade.getSplashRadius();
			maxTargets = turretUpgrade.getMaxTargets();
			actions = turretUpgrade.getActions();
			if(turretUpgrade.getCriticalHit() != null){
				criticalHitChance = turretUpgrade.getCriticalHit().getChance();
			}
		}

		double minDamageNext = 0;
		double maxDamageNext = 0;
		double minHealNext = 0;
		double maxHealNext = 0;
		double speedNext = 0;
		String frequencyNext = "";
		int accuracyNext = 0;
		int healthNext = 0;
		double rangeNext = 0;
		// The money cost comes only from the next upgrade, since that is the level the upgrade
		// item offers.
		int moneyCost = 0;
		double splashRadiusNext = 0;
		int maxTargetsNext = 1;
		double criticalHitChanceNext = 0;

		// Stays empty when there is no next upgrade, so a %items_cost% line is then removed and
		// nothing is inserted in its place.
		ArrayList<UpgradeItemCost> itemCosts = new ArrayList<UpgradeItemCost>();
		ArrayList<UpgradeAction> actionsNext = new ArrayList<UpgradeAction>();
		if(turretUpgradeNext != null) {
			minDamageNext = turretUpgradeNext.getMinDamage();
			maxDamageNext = turretUpgradeNext.getMaxDamage();
			minHealNext = turretUpgradeNext.getMinHeal();
			maxHealNext = turretUpgradeNext.getMaxHeal();
			speedNext = turretUpgradeNext.getSpeed();
			DecimalFormat df = new DecimalFormat("#.##");
			frequencyNext = df.format(1/speedNext).replace(",", ".");
			accuracyNext = turretUpgradeNext.getAccuracy();
			healthNext = turretUpgradeNext.getHealth();
			rangeNext = turretUpgradeNext.getRange();
			moneyCost = turretUpgradeNext.getMoneyCost();
			splashRadiusNext = turretUpgradeNext.getSplashRadius();
			maxTargetsNext = turretUpgradeNext.getMaxTargets();
			actionsNext = turretUpgradeNext.getActions();
			itemCosts = turretUpgradeNext.getItemCost();
			if(turretUpgradeNext.getCriticalHit() != null){
				criticalHitChanceNext = turretUpgradeNext.getCriticalHit().getChance();
			}
		}

		FileConfiguration messages = plugin.getMessages();
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(MensajesManager.getMensajeColor(turretItemSource.getName()));
		// The lore is copied into a new list, so the in-place edits below do not change the turret
		// item's own lore.
		List<String> lore = new ArrayList<String>(turretItemSource.getLore());
		for(int i=0;i<lore.size();i++) {
			// BLOCK items get current stats and action placeholders. Any type whose name contains
			// UPGRADE gets current and next values. Every other type only has its color codes
			// translated.
			if(itemType.equals(TurretItemType.BLOCK)) {
				lore.set(i,replaceActions(actions,MensajesManager.getMensajeColor(lore.get(i)
						.replace("%upgrade_level%", level+"")
						.replace("%min_damage%", minDamage+"")
						.replace("%max_damage%", maxDamage+"")
						.replace("%min_heal%", minHeal+"")
						.replace("%max_heal%", maxHeal+"")
						.replace("%speed%", speed+"")
						.replace("%accuracy%", accuracy+"")
						.replace("%range%", range+"")
						.replace("%health%", health+"")
						.replace("%splash_radius%",splashRadius+"")
						.replace("%max_targets%",maxTargets+"")
						.replace("%fire_rate%",frequency+"")
						.replace("%critical_chance%",criticalHitChance+""))));
			} else if(itemType.name().contains("UPGRADE")) {
				// This branch changes the lore size, so the index is moved to the last inserted
				// cost line and the loop goes on with the lore line that followed the placeholder.
				if(lore.get(i).contains("%items_cost%")) {
					replaceUpgradeItemsCost(player,itemCosts,lore,i,messages);
					// Worked example: lore [A, %items_cost%, B] with two costs becomes [A, c1, c2,
					// B]; i goes from 1 to 2, and the loop's i++ lands on B at 3. With zero costs
					// the lore becomes [A, B]; i drops to 0, and i++ again lands on B.
					i += itemCosts.size()-1;
				}else {
					lore.set(i,MensajesManager.getMensajeColor(
							replaceUpgradeActions(actions,actionsNext,lore.get(i)
							.replace("%current_level%", level+"")
							.replace("%next_level%", (level+1)+"")
							.replace("%current_min_damage%", minDamage+"")
							.replace("%next_min_damage%", minDamageNext+"")
							.replace("%current_max_damage%", maxDamage+"")
							.replace("%next_max_damage%", maxDamageNext+"")
							.replace("%current_min_heal%", minHeal+"")
							.replace("%next_min_heal%", minHealNext+"")
							.replace("%current_max_heal%", maxHeal+"")
							.replace("%next_max_heal%", maxHealNext+"")
							.replace("%current_speed%", speed+"")
							.replace("%next_speed%", speedNext+"")
							.replace("%current_range%", range+"")
							.replace("%next_range%", rangeNext+"")
							.replace("%current_accuracy%", accuracy+"")
							.replace("%next_accuracy%", accuracyNext+"")
							.replace("%current_health%", health+"")
							.replace("%next_health%", healthNext+"")
							.replace("%money_cost%", moneyCost+"")
							.replace("%next_splash_radius%",splashRadiusNext+"")
							.replace("%current_splash_radius%",splashRadius+"")
							.replace("%current_max_targets%",maxTargets+"")
							.replace("%next_max_targets%",maxTargetsNext+"")
							.replace("%next_fire_rate%",frequencyNext+"")
							.replace("%current_fire_rate%",frequency+"")
							.replace("%current_critical_chance%",criticalHitChance+"")
							.replace("%next_critical_chance%",criticalHitChanceNext+""))));
				}
			}else {
				lore.set(i,MensajesManager.getMensajeColor(lore.get(i)));
			}
		}
		meta.setLore(lore);

		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_UNBREAKABLE);
		// Custom model data is set only when UtilsOthers.isNew reports a server that supports it.
		if(UtilsOthers.isNew()) {
			meta.setCustomModelData(turretItemSource.getCustomModelData());
		}
		item.setItemMeta(meta);

		// These NBT tags carry the turret name and, for blocks, the level on the stack itself,
		// where getTagStringItem and getTagIntItem can read them back. Other item types are left
		// untagged.
		if(itemType.equals(TurretItemType.BLOCK)) {
			setTagStringItem(item,"complex_turrets_turret_id",turret.getName());
			setTagIntItem(item,"complex_turrets_turret_level",level);
		}else if(itemType.equals(TurretItemType.AMMUNITION)) {
			setTagStringItem(item,"complex_turrets_ammunition_id",turret.getName());
		}
		return item;
	}

	/**
	 * For each action, fills %action_<name>_probability% and %action_<name>_duration%.
	 * Placeholders naming an action that is not in the list are left as written.
	 */
	private String replaceActions(ArrayList<UpgradeAction> actions, String text) {
		for(UpgradeAction action: actions) {
			String probabilityIdentifier = "%action_"+action.getName()+"_probability%";
			String durationIdentifier = "%action_"+action.getName()+"_duration%";

			text = text
					.replace(probabilityIdentifier,action.getProbability()+"")
					.replace(durationIdentifier,action.getDuration()+"");
		}
		return text;
	}

	/**
	 * Same as replaceActions, but with current_ and next_ prefixes, so one line can show both
	 * levels of the same action.
	 */
	private String replaceUpgradeActions(ArrayList<UpgradeAction> actions, ArrayList<UpgradeAction> actionsNext, String text) {
		for(UpgradeAction action: actions) {
			String probabilityIdentifier = "%current_action_"+action.getName()+"_probability%";
			String durationIdentifier = "%current_action_"+action.getName()+"_duration%";

			text = text
					.replace(probabilityIdentifier,action.getProbability()+"")
					.replace(durationIdentifier,action.getDuration()+"");
		}

		for(UpgradeAction action: actionsNext) {
			String probabilityIdentifier = "%next_action_"+action.getName()+"_probability%";
			String durationIdentifier = "%next_action_"+action.getName()+"_duration%";

			text = text
					.replace(probabilityIdentifier,action.getProbability()+"")
					.replace(durationIdentifier,action.getDuration()+"");
		}
		return text;
	}
	
	/**
	 * Removes the placeholder line at position and inserts one formatted line per cost in list
	 * order at that spot, which shifts the following lines down by the number of costs.
	 */
	private void replaceUpgradeItemsCost(Player player, ArrayList<UpgradeItemCost>itemCosts, List<String> lore, int position,
			FileConfiguration messages) {
		lore.remove(position);
		for(UpgradeItemCost itemCost: itemCosts) {
			String statusItemCost = getStatusItemCost(player,itemCost,messages);
			lore.add(position, MensajesManager.getMensajeColor(messages.getString("itemCostFormat")
					.replace("%required_amount%", itemCost.getAmount()+"")
					.replace("%displayname%", itemCost.getMessageDisplayName())
					.replace("%status%", statusItemCost)));
			position++;
		}
	}

	/**
	 * The complete message is chosen when the player holds at least the required amount; both
	 * messages receive the current and required counts.
	 */
	public String getStatusItemCost(Player player,UpgradeItemCost itemCost,FileConfiguration messages) {
		int requiredAmount = itemCost.getAmount();
		int playerAmount = getAmountItemCost(player,itemCost);
		if(playerAmount >= requiredAmount) {
			return  messages.getString("itemCostStatusComplete")
					.replace("%current_amount%", playerAmount+"")
					.replace("%required_amount%", requiredAmount+"");
		}
		return messages.getString("itemCostStatusIncomplete")
				.replace("%current_amount%", playerAmount+"")
				.replace("%required_amount%", requiredAmount+"");
	}
	
	/**
	 * A null player counts as holding nothing, so cost lore can still be built without a player.
	 */
	public int getAmountItemCost(Player player, UpgradeItemCost itemCost) {
		if(player == null) {
			return 0;
		}
		ItemStack inventory[] = player.getInventory().getContents();
		int count = 0;
		for(int i=0;i<inventory.length;i++) {
			if(inventory[i] != null && !inventory[i].getType().equals(Material.AIR)) {
				String id = itemCost.getId();
				String displayName = itemCost.getDisplayName();
				List<String>lore = itemCost.getLore();
				// The material name must equal the configured id exactly, so ids here are compared
				// without the upper-casing that crearItem applies.
				if(inventory[i].getType().name().equals(id)) {
					if(inventory[i].hasItemMeta()) {
						ItemMeta meta = inventory[i].getItemMeta();
						// Skips the stack unless its color-stripped display name and lore both
						// match the cost's: each must be either present on both sides and equal,
						// or absent on both. Lore is compared through the list's string form.
						if(((meta.hasDisplayName() && displayName != null &&
								!ChatColor.stripColor(meta.getDisplayName()).equals(ChatColor.stripColor(displayName))) ||
								(!meta.hasDisplayName() && displayName != null) ||
								(meta.hasDisplayName() && displayName == null))
								||
								((meta.hasLore() && lore != null &&
								!ChatColor.stripColor(meta.getLore().toString()).equals(ChatColor.stripColor(lore.toString())) ) ||
								(!meta.hasLore() && lore != null) ||
								(meta.hasLore() && lore == null))
						){
							continue;
						}
					}else if(lore != null || displayName != null) {
						continue;
					}
					count += inventory[i].getAmount();
				}
			}
		}
		return count;
	}
	
	/**
	 * Walks the slots in order and takes from matching stacks, using the same match rule as
	 * getAmountItemCost. Example: needing 10 from stacks of 4 and 8 empties the first (6 left) and
	 * reduces the second to 2. If the matches hold fewer than the amount, every match is emptied
	 * and the method simply returns.
	 */
	public void removeItemCost(Player player, UpgradeItemCost itemCost) {
		ItemStack inventory[] = player.getInventory().getContents();
		int amount = itemCost.getAmount();
		for(int i=0;i<inventory.length;i++) {
			if(inventory[i] != null && !inventory[i].getType().equals(Material.AIR)) {
				String id = itemCost.getId();
				String displayName = itemCost.getDisplayName();
				List<String>lore = itemCost.getLore();
				if(inventory[i].getType().name().equals(id)) {
					if(inventory[i].hasItemMeta()) {
						ItemMeta meta = inventory[i].getItemMeta();
						if(((meta.hasDisplayName() && displayName != null &&
								!ChatColor.stripColor(meta.getDisplayName()).equals(ChatColor.stripColor(displayName))) ||
								(!meta.hasDisplayName() && displayName != null) ||
								(meta.hasDisplayName() && displayName == null))
								||
								((meta.hasLore() && lore != null &&
								!ChatColor.stripColor(meta.getLore().toString()).equals(ChatColor.stripColor(lore.toString())) ) ||
								(!meta.hasLore() && lore != null) ||
								(meta.hasLore() && lore == null))
						){
							continue;
						}
					}else if(lore != null || displayName != null) {
						continue;
					}
					
					int stackAmount = inventory[i].getAmount();
					// When a stack equals the remaining amount, it is emptied and amount drops to
					// 0; the next matching stack then takes the first branch with nothing
					// subtracted, which ends the loop.
					if(stackAmount > amount) {
						inventory[i].setAmount(stackAmount - amount);
						return;
					}else {
						amount = amount - stackAmount;
						inventory[i].setAmount(0);
					}
				}
			}
		}
	}
	
	/**
	 * For "name:data" only the first two parts are used, and the data becomes the stack's short
	 * damage value; a non-numeric data part makes Integer.valueOf throw NumberFormatException. The
	 * name is upper-cased before the Material lookup.
	 */
	public static ItemStack crearItem(String id) {
		String[] vs = new String[2];
		ItemStack item = null;
		if(id.contains(":")){
			vs = id.split(":");
			int d = Integer.valueOf(vs[1]);
			Material mat = Material.getMaterial(vs[0].toUpperCase());
			item = new ItemStack(mat,1,(short)d);
		}else{
			Material mat = Material.getMaterial(id.toUpperCase());
			item = new ItemStack(mat,1);
		}
		return item;
	}
	
	/**
	 * Applies the same skull-or-material dispatch as the other builders, but sets no meta.
	 */
	public static ItemStack crearItemInventory(String id) {
		ItemStack item = null;
		if(id.startsWith("ey")){
			item = crearSkull(id);
		}else{
			item = crearItem(id);
		}
		return item;
	}
	
	/**
	 * Reads path.id and path.name, plus the optional path.lore and path.custom_model_data,
	 * translating color codes in the name and in each lore line.
	 */
	public static ItemStack crearItemConfig(FileConfiguration config, String path) {
		ItemStack m = null;
		String id = config.getString(path+".id");
		if(id.startsWith("ey")) {
			m = crearSkull(id);
		}else {
			m = crearItem(id);
		}
		ItemMeta itemM = m.getItemMeta();
		itemM.addItemFlags(ItemFlag.HIDE_ATTRIBUTES,ItemFlag.HIDE_UNBREAKABLE);
		itemM.setDisplayName(MensajesManager.getMensajeColor(config.getString(path+".name")));
		if(config.contains(path+".lore")) {
			List<String> lore = config.getStringList(path+".lore");
			for(int n=0;n<lore.size();n++) {
				lore.set(n, MensajesManager.getMensajeColor(lore.get(n)));
			}
			itemM.setLore(lore);
		}
		if(UtilsOthers.isNew()) {
			if(config.contains(path+".custom_model_data")) {
				itemM.setCustomModelData(config.getInt(path+".custom_model_data"));
			}
		}
		m.setItemMeta(itemM);
		return m;
	}
	
	/**
	 * With no whitelisted players the lore comes from lore_empty. Otherwise each player's name is
	 * put into line_format, giving one lore line per player in list order.
	 */
	public static ItemStack crearItemWhitelistConfig(FileConfiguration config, String path,PlayerTurret playerTurret) {
		ItemStack m = null;
		String id = config.getString(path+".id");
		if(id.startsWith("ey")) {
			m = crearSkull(id);
		}else {
			m = crearItem(id);
		}
		ItemMeta itemM = m.getItemMeta();
		itemM.addItemFlags(ItemFlag.HIDE_ATTRIBUTES,ItemFlag.HIDE_UNBREAKABLE);
		itemM.setDisplayName(MensajesManager.getMensajeColor(config.getString(path+".name")));
		List<String>whitelistedPlayers = playerTurret.getWhitelistedPlayers();
		if(whitelistedPlayers.isEmpty()) {
			List<String> lore = config.getStringList(path+".lore_empty");
			for(int n=0;n<lore.size();n++) {
				lore.set(n, MensajesManager.getMensajeColor(lore.get(n)));
			}
			itemM.setLore(lore);
		}else {
			String format = config.getString(path+".line_format");
			List<String> lore = new ArrayList<String>();
			for (String whitelistedPlayer : whitelistedPlayers) {
				lore.add(MensajesManager.getMensajeColor(format.replace("%player%",whitelistedPlayer)));
			}
			itemM.setLore(lore);
		}
		if(UtilsOthers.isNew()) {
			if(config.contains(path+".custom_model_data")) {
				itemM.setCustomModelData(config.getInt(path+".custom_model_data"));
			}
		}
		m.setItemMeta(itemM);
		return m;
	}
	
	/**
	 * The value picks both the item id (id_enabled or id_disabled) and the status message, and
	 * that message replaces %status% in the name and in every lore line.
	 */
	public static ItemStack crearItemStatusConfig(FileConfiguration config, FileConfiguration messages, String path, boolean value){
		ItemStack m = null;
		String id = config.getString(path+".id_enabled");
		String id_disabled = config.getString(path+".id_disabled");
		String status = "";
		if(value) {
			status = messages.getString("inventoryStatusEnabled");
			if(id.startsWith("ey")) {
				m = crearSkull(id);
			}else {
				m = crearItem(id);
			}
		}else {
			status = messages.getString("inventoryStatusDisabled");
			if(id_disabled.startsWith("ey")) {
				m = crearSkull(id_disabled);
			}else {
				m = crearItem(id_disabled);
			}
		}
		ItemMeta itemM = m.getItemMeta();
		itemM.addItemFlags(ItemFlag.HIDE_ATTRIBUTES,ItemFlag.HIDE_UNBREAKABLE);

		itemM.setDisplayName(MensajesManager.getMensajeColor(config.getString(path+".name").replace("%status%", status)));
		if(config.contains(path+".lore")) {
			List<String> lore = config.getStringList(path+".lore");
			for(int n=0;n<lore.size();n++) {
				lore.set(n, MensajesManager.getMensajeColor(lore.get(n).replace("%status%", status)));
			}
			itemM.setLore(lore);
		}
		if(UtilsOthers.isNew()) {
			if(config.contains(path+".custom_model_data")) {
				itemM.setCustomModelData(config.getInt(path+".custom_model_data"));
			}
		}
		m.setItemMeta(itemM);
		return m;
	}
	
	public static ItemStack crearItemPriorityConfig(FileConfiguration config, String path, TurretAttackPriority attackPriority){
		ItemStack m = null;
		String id = config.getString(path+".id");
		if(id.startsWith("ey")) {
			m = crearSkull(id);
		}else {
			m = crearItem(id);
		}
		ItemMeta itemM = m.getItemMeta();
		itemM.addItemFlags(ItemFlag.HIDE_ATTRIBUTES,ItemFlag.HIDE_UNBREAKABLE);
		itemM.setDisplayName(MensajesManager.getMensajeColor(config.getString(path+".name")));
		List<String> lore = null;
		// Only CLOSEST uses lore_closest; every other priority falls through to lore_health.
		if(attackPriority.equals(TurretAttackPriority.CLOSEST)) {
			lore = config.getStringList(path+".lore_closest");
		}else{
			lore = config.getStringList(path+".lore_health");
		}
		for(int n=0;n<lore.size();n++) {
			lore.set(n, MensajesManager.getMensajeColor(lore.get(n)));
		}
		itemM.setLore(lore);

		if(UtilsOthers.isNew()) {
			if(config.contains(path+".custom_model_data")) {
				itemM.setCustomModelData(config.getInt(path+".custom_model_data"));
			}
		}
		m.setItemMeta(itemM);
		return m;
	}
	
	/**
	 * On legacy servers the head is SKULL_ITEM with data 3, looked up by name through
	 * Material.valueOf; newer servers use PLAYER_HEAD. An empty string returns the plain head
	 * without a texture.
	 */
	public static ItemStack crearSkull(String base64) {
		ItemStack m = null;
		if(UtilsOthers.isLegacy()) {
			m = new ItemStack(Material.valueOf("SKULL_ITEM"),1,(short) 3);
		}else {
			m = new ItemStack(Material.PLAYER_HEAD);
		}
		if(base64.isEmpty()) {
			return m;
		}
		SkullMeta meta = (SkullMeta) m.getItemMeta();
		
		// Each call creates a profile with a random UUID, carrying the value as its "textures"
		// property.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		profile.getProperties().put("textures", new Property("textures",base64));
		
		Field profileField;
		try {
			// The profile is written into the meta's private "profile" field by reflection on the
			// meta's runtime class. If that fails, the stack trace is printed and the head is
			// returned without the texture.
			profileField = meta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(meta, profile);
			
		} catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException e) {
			e.printStackTrace();
		}
		m.setItemMeta(meta);
		return m;
	}
	
	/**
	 * Returns -1 for a null or air item and for a missing key, so a stored value of -1 cannot be
	 * told apart from an absent tag.
	 */
	public static double getTagDoubleItem(ItemStack item,String tag) {
		if(item != null && !item.getType().equals(Material.AIR)) {
			NBTItem nbti = new NBTItem(item);
			if(nbti.hasKey(tag)){
				return nbti.getDouble(tag);
			}
			return -1;
		}else{
			return -1;
		}
	}
	
	/**
	 * Uses the same -1 convention as getTagDoubleItem.
	 */
	public static int getTagIntItem(ItemStack item,String tag) {
		if(item != null && !item.getType().equals(Material.AIR)) {
			NBTItem nbti = new NBTItem(item);
			if(nbti.hasKey(tag)){
				return nbti.getInteger(tag);
			}
			return -1;
		}else{
			return -1;
		}
	}
	
	/**
	 * The value is written to the NBTItem wrapper, and applyNBT then copies the tags back onto the
	 * given stack; null or air items are left untouched.
	 */
	public static void setTagIntItem(ItemStack item,String tag,int value) {
		if(item != null && !item.getType().equals(Material.AIR)) {
			NBTItem nbti = new NBTItem(item);
			nbti.setInteger(tag, value);
			nbti.applyNBT(item);
		}
	}
	
	/**
	 * Returns null both for a null or air item and for a missing key.
	 */
	public static String getTagStringItem(ItemStack item,String tag) {
		if(item != null && !item.getType().equals(Material.AIR)) {
			NBTItem nbti = new NBTItem(item);
			if(nbti.hasKey(tag)){
				return nbti.getString(tag);
			}
			return null;
		}else{
			return null;
		}
	}
	
	/**
	 * Follows the same write-then-apply steps as setTagIntItem.
	 */
	public static void setTagStringItem(ItemStack item,String tag,String value) {
		if(item != null && !item.getType().equals(Material.AIR)) {
			NBTItem nbti = new NBTItem(item);
			nbti.setString(tag, value);
			nbti.applyNBT(item);
		}
	}
	
	/**
	 * Removing a key and applying the change leaves the stack's other tags in place.
	 */
	public static void removeTagItem(ItemStack item,String tag) {
		if(item != null && !item.getType().equals(Material.AIR)) {
			NBTItem nbti = new NBTItem(item);
			nbti.removeKey(tag);
			nbti.applyNBT(item);
		}
	}
}
