/*
 * Keeps the in-memory registry of turret owners (one PlayerData per UUID, each holding a list of
 * PlayerTurret) and of players viewing a per-player information hologram, and drives turret damage
 * and removal. Lookups scan the lists in order, matching owners by UUID string and turrets by
 * block coordinates plus world name. damageTurret lowers health and, at zero or below, calls
 * removeTurret, which clears the structure blocks, optionally plays effects, messages the owner
 * and drops items, closes any open turret inventory, then deletes the turret from its owner's
 * list. Hologram refreshes go either to each player viewing that turret or to the turret's own
 * hologram.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.libs.actionbar.ActionBarAPI;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerHologram;
import ct.ajneb97.model.PlayerInventory;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.utils.UtilsEffects;
import ct.ajneb97.utils.UtilsTurrets;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class JugadorManager {

	/**
	 * Owner records; addTurret creates them on demand and setPlayers replaces the whole list.
	 */
	private ArrayList<PlayerData> players;
	/**
	 * Viewer and turret pairs for per-player information holograms; lookups match on Player
	 * equality.
	 */
	private ArrayList<PlayerHologram> playersHologram;
	private ComplexTurrets plugin;
	
	public JugadorManager(ComplexTurrets plugin){
		this.players = new ArrayList<PlayerData>();
		this.playersHologram = new ArrayList<PlayerHologram>();
		this.plugin = plugin;
	}

	public ArrayList<PlayerData> getPlayers() {
		return players;
	}

	public void setPlayers(ArrayList<PlayerData> players) {
		this.players = players;
	}
	
	public ArrayList<PlayerHologram> getPlayersHologram() {
		return playersHologram;
	}

	/**
	 * Compares each stored UUID string with the player's UUID converted to a string; returns null
	 * when the player has no record.
	 */
	public PlayerData getPlayerData(Player player){
		for(int i=0;i<players.size();i++){
			if(players.get(i).getUuid().equals(player.getUniqueId().toString())){
				return players.get(i);
			}
		}
		return null;
	}
	
	public PlayerData getPlayerDataByUUID(String uuid){
		for(PlayerData playerData : players){
			if(uuid.equals(playerData.getUuid())){
				return playerData;
			}
		}
		return null;
	}
	
	/**
	 * A new owner record starts with an empty turret list; an existing record keeps its stored
	 * name and only gains the turret.
	 */
	public void addTurret(String uuid, String name, PlayerTurret turret) {
		PlayerData playerData = getPlayerDataByUUID(uuid);
		if(playerData == null) {
			//Crear jugador
			playerData = new PlayerData(uuid,name,new ArrayList<PlayerTurret>());
			players.add(playerData);
		}
		playerData.getTurrets().add(turret);
	}
	
	public PlayerHologram getPlayerHologram(Player player) {
		for(PlayerHologram playerHologram : playersHologram){
			if(playerHologram.getPlayer().equals(player)) {
				return playerHologram;
			}
		}
		return null;
	}
	
	public void addPlayerHologram(PlayerHologram playerHologram) {
		playersHologram.add(playerHologram);
	}
	
	public void removePlayerHologram(Player player) {
		for(int i=0;i<playersHologram.size();i++){
			if(playersHologram.get(i).getPlayer().equals(player)) {
				playersHologram.remove(i);
			}
		}
	}
	
	/**
	 * Calls restartCooldown, passing the plugin, on every turret of every owner.
	 */
	public void restartCooldowns(){
		for(PlayerData playerData : players){
			ArrayList<PlayerTurret> turrets = playerData.getTurrets();
			for(PlayerTurret turret : turrets) {
				turret.restartCooldown(plugin);
			}
		}
	}
	
	/**
	 * Matches only the turret's base block: X, Y and Z must all equal the base coordinates, then
	 * the world names must match. The break ends the search within one owner's list after the
	 * first match. destroyTurret runs while the turret is still listed so it can read its
	 * location, level and ammo; the inventory is closed next, and the list entry is removed last.
	 */
	public void removeTurret(Location loc, boolean drop){
		for(PlayerData playerData : players){
			// These target coordinates do not depend on the owner; they are recomputed on each
			// pass of the outer loop.
			int xCoord = loc.getBlockX();
			int yCoord = loc.getBlockY();
			int zCoord = loc.getBlockZ();
			String world = loc.getWorld().getName();
			
			ArrayList<PlayerTurret> turrets = playerData.getTurrets();
			for(int i=0;i<turrets.size();i++){
				Location locTurret= turrets.get(i).getLocation();
				int xCoordTurret= locTurret.getBlockX();
				int yCoordTurret= locTurret.getBlockY();
				int zCoordTurret= locTurret.getBlockZ();
				String worldTurret= locTurret.getWorld().getName();
				if(xCoord == xCoordTurret && yCoord == yCoordTurret && zCoord == zCoordTurret){
					if(world.equals(worldTurret)) {
						//Remover torreta
						destroyTurret(turrets.get(i), drop);
						closeTurretInventory(turrets.get(i));
						turrets.get(i).remove();
						turrets.remove(i);
						break;
					}	
				}
			}
		}
	}
	
	/**
	 * If an inventory is open for this turret, drops that player's record from the
	 * InventoryManager and closes the player's screen, so no menu stays tied to a removed turret.
	 */
	private void closeTurretInventory(PlayerTurret playerTurret) {
		InventoryManager inventoryManager = plugin.getInventoryManager();
		PlayerInventory playerInventory = inventoryManager.getPlayerInventory(playerTurret);
		if(playerInventory != null) {
			Player player = playerInventory.getPlayer();
			inventoryManager.removePlayerInventory(player);
			player.getPlayer().closeInventory();
		}
	}
	
	private void destroyTurret(PlayerTurret playerTurret, boolean drop) {
		TurretsManager turretsManager = plugin.getTurretsManager();
		Location loc = playerTurret.getLocation();
		Turret turret = turretsManager.getTurret(playerTurret.getTurretName());
		
		// The structure is a vertical column, one block per entry, starting at the turret
		// location: a three-entry structure at y=64 turns y=64, 65 and 66 into air.
		int structureSize = turret.getStructure().size();
		
		//Remover estructura
		for(int distance=0;distance<structureSize;distance++) {
			Location loc2 = loc.clone().add(0,distance,0);
			Block b = loc2.getBlock();
			b.setType(Material.AIR);
		}
		
		// The always-visible hologram is removed in a task started with runTask, so it happens on
		// a later tick on the main thread rather than inside this call.
		if(plugin.getConfigsManager().getMainConfigManager().isInformationHologramsAlwaysVisible()) {
			//Hologramas
			new BukkitRunnable() {
				public void run() {
					plugin.getDependencyManager().getHologramsManager().removeInformationHologram(null, playerTurret);
				}	
			}.runTask(plugin);
		}
		
		// With drop false the turret disappears silently: no particles, sound, message or items.
		if(drop) {
			//Sonido y partículas
			FileConfiguration c = plugin.getConfig();
			UtilsEffects.spawnParticle("EXPLOSION_LARGE",loc,0.01f);
			UtilsEffects.playSound(loc,c.getString("turret_destroy_sound"));
			
			//mensaje
			FileConfiguration m = plugin.getMessages();
			MensajesManager mensajesManager = plugin.getMensajesManager();
			// Bukkit.getPlayer finds only an online player by name, so an offline owner gets no
			// message.
			Player p = Bukkit.getPlayer(playerTurret.getOwnerName());
			int xCoord = loc.getBlockX();
			int yCoord = loc.getBlockY();
			int zCoord = loc.getBlockZ();
			World world = loc.getWorld();
			if(p != null) {				
				mensajesManager.enviarMensaje(p, 
						m.getString("turretDestroyed")
						.replace("%turret_alias%", turret.getAlias())
						.replace("%x_coord%", xCoord+"")
						.replace("%y_coord%", yCoord+"")
						.replace("%z_coord%", zCoord+"")
						.replace("%world%", world.getName()), true);
			}		
			
			//Dropear items
			if(c.getBoolean("drop_turret_on_destroy")) {
				// The block item keeps the turret's level; the ammunition ItemStack is built at
				// level 0 and dropped once per stored unit, so ammo 5 means five drops.
				ItemStack item = plugin.getItemManager().createTurretItem(null, turret, TurretItemType.BLOCK,playerTurret.getTurretLevel());
				world.dropItemNaturally(loc, item);
				
				int ammo = playerTurret.getAmmo();
				if(ammo != 0) {
					//Dropear municion
					ItemStack ammunitionItem = plugin.getItemManager().createTurretItem(null, turret, TurretItemType.AMMUNITION, 0);							
					for(int i=0;i<ammo;i++) {
						world.dropItemNaturally(loc, ammunitionItem);
					}
				}
			}
		}
	}

	/**
	 * A turret with no hologram of its own is shown through per-player holograms, so every viewer
	 * paired with it is updated; otherwise its shared hologram is updated with a null player.
	 */
	public void updateInformationHologram(PlayerTurret playerTurret) {
		HologramsManager hologramsManager = plugin.getDependencyManager().getHologramsManager();
		if(playerTurret.getTurretHologram() == null) {
			//Hologramas de jugadores
			for(int i=0;i<playersHologram.size();i++) {
				if(playersHologram.get(i).getPlayerTurret().equals(playerTurret)) {
					hologramsManager.updateInformationHologram(playersHologram.get(i).getPlayer(), playerTurret);
				}
			}
		}else {
			//Hologramas siempre visibles
			hologramsManager.updateInformationHologram(null, playerTurret);
		}
	}
	
	/**
	 * Unlike removeTurret, this accepts any block of the structure column: X and Z must equal the
	 * base, and Y must lie from the base Y to base Y plus structure size minus one. A base at y=64
	 * with three entries matches y 64 to 66. Returns the first match over all owners, or null.
	 */
	public PlayerTurret getTurretFromLocation(Location loc) {
		TurretsManager turretsManager = plugin.getTurretsManager();
		
		int blockX = loc.getBlockX();
		int blockY = loc.getBlockY();
		int blockZ = loc.getBlockZ();
        String worldName = loc.getWorld().getName();
        
        for(PlayerData playerData : players){
        	ArrayList<PlayerTurret> turrets = playerData.getTurrets();
			for(PlayerTurret turret : turrets){
				Location turretLoc= turret.getLocation();
				int turretBlockX= turretLoc.getBlockX();
				int turretBlockZ= turretLoc.getBlockZ();
				String world= turretLoc.getWorld().getName();
				if(blockX == turretBlockX && blockZ == turretBlockZ){
					if(worldName.equals(world)) {	
						int structureBounds = turretLoc.getBlockY()+turretsManager.getTurret(turret.getTurretName()).getStructure().size()-1;
						if(blockY >= turretLoc.getBlockY() && blockY <= structureBounds) {		
           					return turret;
						}
					}	
				}
			}
        }

		return null;
	}

	/**
	 * Health may go negative; at zero or below the turret is removed with effects and drops, and
	 * the killing hit sends no hologram update or action bar.
	 */
	public void damageTurret(PlayerTurret playerTurret, int damage, Player shooter) {		
		int newHealth = playerTurret.getCurrentHealth() - damage;
		playerTurret.setCurrentHealth(newHealth);
		
		if(newHealth <= 0) {
			removeTurret(playerTurret.getLocation(), true);
		}else {
			updateInformationHologram(playerTurret);
			
			// With a null shooter only the hologram is refreshed.
			if(shooter != null) {
				//Enviar action bar al jugador que dispara para indicar la vida de la torreta
				FileConfiguration m = plugin.getMessages();
				FileConfiguration c = plugin.getConfig();
				String healthBar = UtilsTurrets.getHealthBar(c, playerTurret, playerTurret.getMaxHealth());
				int healthPercentage = UtilsTurrets.getHealthPercentage(c, playerTurret, playerTurret.getMaxHealth());
				TurretsManager turretsManager = plugin.getTurretsManager();
				Turret baseTurret = turretsManager.getTurret(playerTurret.getTurretName());
				// Placeholders are filled before colour codes are translated, so codes inside the
				// owner name or alias are coloured too.
				ActionBarAPI.sendActionBar(shooter, 
						MensajesManager.getMensajeColor(m.getString("actionBarTurretDamageMessage")
						.replace("%damage%",damage+"")
						.replace("%owner%",playerTurret.getOwnerName())
						.replace("%turret_alias%",baseTurret.getAlias())
						.replace("%current_health%",newHealth+"")
						.replace("%max_health%",playerTurret.getMaxHealth()+"")
						.replace("%health_bar%",healthBar)
						.replace("%health_percentage%",healthPercentage+""))
					);
			}
		}
	}
	
}
