/*
 * Builds, refreshes and removes the text holograms that describe a turret, plus short-lived hit
 * holograms, through HolographicDisplays when present and otherwise CMI. Each information hologram
 * is either private to one player, tracked by JugadorManager as a PlayerHologram, or always
 * visible, stored on the PlayerTurret as a TurretHologram. Both records keep the
 * HolographicDisplays creation timestamp and the CMI name, which update and remove use to find the
 * hologram again. Lines come from the turret's hologram template, with placeholders filled from
 * the turret's current state.
 */
package ct.ajneb97.managers;

import com.Zrips.CMI.CMI;
import com.Zrips.CMI.Modules.Holograms.CMIHologram;
import com.Zrips.CMI.Modules.Holograms.HologramManager;
import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.VisibilityManager;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerHologram;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.TurretHologram;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.utils.UtilsTurrets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// Through HolographicDisplays or CMI, whichever is installed; with neither every call is skipped.
public class HologramsManager {

	private ComplexTurrets plugin;
	private boolean holographicDisplays;
	private boolean cmi;
	
	public HologramsManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.holographicDisplays = plugin.getServer().getPluginManager().getPlugin("HolographicDisplays") != null;
		// CMI is used only when HolographicDisplays is absent, so at most one backend flag is
		// true.
		this.cmi = !holographicDisplays && plugin.getServer().getPluginManager().getPlugin("CMI") != null;
	}
	
	/**
	 * Removes every private hologram, then every turret's hologram, and recreates turret holograms
	 * only when information holograms are enabled and set always visible.
	 */
	public void reloadHolograms() {
		if(!holographicDisplays && !cmi) {
			return;
		}
		JugadorManager jugadorManager = plugin.getJugadorManager();
		// Walks a copy because removeInformationHologram calls removePlayerHologram while the loop
		// runs.
		for(PlayerHologram playerHologram : new ArrayList<PlayerHologram>(jugadorManager.getPlayersHologram())) {
			removeInformationHologram(playerHologram.getPlayer(), null);
		}
		MainConfigManager config = plugin.getConfigsManager().getMainConfigManager();
		boolean create = config.isInformationHolograms() && config.isInformationHologramsAlwaysVisible();
		for(PlayerData playerData : jugadorManager.getPlayers()) {
			for(PlayerTurret playerTurret : playerData.getTurrets()) {
				// Removed first so that recreating never leaves an older hologram behind.
				removeInformationHologram(null, playerTurret);
				if(create) {
					createInformationHologram(null, playerTurret);
				}
			}
		}
	}
	
	// With a player: shown to that player only; with null: the turret's always-visible hologram.
	public void createInformationHologram(Player player, PlayerTurret playerTurret) {
		if(!holographicDisplays && !cmi) {
			return;
		}
		Location location = getInformationLocation(playerTurret);
		List<String> lines = getInformationLines(playerTurret);
		// Stays 0, and cmiName stays null, for whichever backend is not in use; the stored record
		// then holds only the value its backend needs.
		long timestamp = 0;
		String cmiName = null;
		if(holographicDisplays) {
			Hologram hologram = HologramsAPI.createHologram(plugin, location);
			for(String line : lines) {
				hologram.appendTextLine(line);
			}
			if(player != null) {
				VisibilityManager visibilityManager = hologram.getVisibilityManager();
				// Hidden by default and then shown to this player, so no one else sees it.
				visibilityManager.setVisibleByDefault(false);
				visibilityManager.showTo(player);
			}
			timestamp = hologram.getCreationTimestamp();
		}else {
			if(player != null) {
				// The name depends only on the player, so every private CMI hologram of one player
				// gets the same name.
				cmiName = "complexturrets_"+player.getUniqueId();
			}else {
				// Named by world and block coordinates, e.g. "complexturrets_world_10_67_-4".
				cmiName = "complexturrets_"+location.getWorld().getName()+"_"+location.getBlockX()+"_"+location.getBlockY()+"_"+location.getBlockZ();
			}
			CMIHologram hologram = new CMIHologram(cmiName, location);
			hologram.setLines(lines);
			if(player != null) {
				// CMI has no show-to-one switch: the hologram is hidden from everyone else online.
				for(Player other : plugin.getServer().getOnlinePlayers()) {
					if(!other.equals(player)) {
						hologram.hide(other.getUniqueId());
					}
				}
			}
			CMI.getInstance().getHologramManager().addHologram(hologram);
			hologram.update();
		}
		
		if(player != null) {
			// Recorded so update and remove can find it again: a private one in JugadorManager, a
			// shared one on the turret.
			plugin.getJugadorManager().addPlayerHologram(new PlayerHologram(player, timestamp, cmiName, playerTurret));
		}else {
			playerTurret.setTurretHologram(new TurretHologram(timestamp, cmiName));
		}
	}
	
	/**
	 * Finds the stored record for the private (player given) or shared (player null) hologram,
	 * returns quietly when there is none, then replaces all lines with freshly built ones.
	 */
	public void updateInformationHologram(Player player, PlayerTurret playerTurret) {
		if(!holographicDisplays && !cmi) {
			return;
		}
		long timestamp;
		String cmiName;
		if(player != null) {
			PlayerHologram playerHologram = plugin.getJugadorManager().getPlayerHologram(player);
			if(playerHologram == null) {
				return;
			}
			timestamp = playerHologram.getHolographicDisplaysTimestamp();
			cmiName = playerHologram.getCmiName();
		}else {
			TurretHologram turretHologram = playerTurret.getTurretHologram();
			if(turretHologram == null) {
				return;
			}
			timestamp = turretHologram.getHolographicDisplaysTimestamp();
			cmiName = turretHologram.getCmiName();
		}
		
		List<String> lines = getInformationLines(playerTurret);
		if(holographicDisplays) {
			// The location is recomputed from the turret, so it has to still match where the
			// hologram was created for the lookup to succeed.
			Hologram hologram = getHologram(timestamp, getInformationLocation(playerTurret), player);
			if(hologram == null) {
				return;
			}
			hologram.clearLines();
			for(String line : lines) {
				hologram.appendTextLine(line);
			}
		}else {
			CMIHologram hologram = CMI.getInstance().getHologramManager().getByName(cmiName);
			if(hologram == null) {
				return;
			}
			hologram.setLines(lines);
			hologram.update();
		}
	}
	
	/**
	 * The record is detached before the hologram is deleted, so it is gone even if the hologram
	 * can no longer be found. For a player, the turret comes from the stored record and the
	 * playerTurret argument may be null.
	 */
	public void removeInformationHologram(Player player, PlayerTurret playerTurret) {
		if(!holographicDisplays && !cmi) {
			return;
		}
		JugadorManager jugadorManager = plugin.getJugadorManager();
		long timestamp;
		String cmiName;
		PlayerTurret hologramTurret;
		if(player != null) {
			PlayerHologram playerHologram = jugadorManager.getPlayerHologram(player);
			if(playerHologram == null) {
				return;
			}
			jugadorManager.removePlayerHologram(player);
			timestamp = playerHologram.getHolographicDisplaysTimestamp();
			cmiName = playerHologram.getCmiName();
			hologramTurret = playerHologram.getPlayerTurret();
		}else {
			TurretHologram turretHologram = playerTurret.getTurretHologram();
			if(turretHologram == null) {
				return;
			}
			playerTurret.setTurretHologram(null);
			timestamp = turretHologram.getHolographicDisplaysTimestamp();
			cmiName = turretHologram.getCmiName();
			hologramTurret = playerTurret;
		}
		
		if(holographicDisplays) {
			// hologramTurret is the turret the hologram was made for, so the recomputed location
			// matches the one used at creation.
			Hologram hologram = getHologram(timestamp, getInformationLocation(hologramTurret), player);
			if(hologram != null) {
				hologram.delete();
			}
		}else {
			HologramManager hologramManager = CMI.getInstance().getHologramManager();
			CMIHologram hologram = hologramManager.getByName(cmiName);
			if(hologram != null) {
				hologramManager.removeHolo(hologram);
			}
		}
	}
	
	/**
	 * Lines are the turret's hit template, or its critical template when the hit is critical and
	 * one is set, with %value% and %owner% filled and colours applied. The hologram sits 2 blocks
	 * above the location and is deleted after disappearTime ticks.
	 */
	public void createHitHologram(Turret turret, String value, String owner, Location location, int disappearTime, boolean critical) {
		if(!holographicDisplays && !cmi) {
			return;
		}
		List<String> lines = new ArrayList<String>();
		List<String> configLines = turret.getHitHologram();
		if(critical && turret.getHitHologramCriticalHit() != null) {
			configLines = turret.getHitHologramCriticalHit();
		}
		for(String line : configLines) {
			lines.add(MensajesManager.getMensajeColor(line.replace("%value%", value).replace("%owner%", owner)));
		}
		// Cloned so the caller's location is not moved.
		Location hologramLocation = location.clone().add(0, 2, 0);
		
		if(holographicDisplays) {
			final Hologram hologram = HologramsAPI.createHologram(plugin, hologramLocation);
			for(String line : lines) {
				hologram.appendTextLine(line);
			}
			new BukkitRunnable() {
				@Override
				public void run() {
					hologram.delete();
				}
			}.runTaskLater(plugin, disappearTime);
		}else {
			final HologramManager hologramManager = CMI.getInstance().getHologramManager();
			// A random UUID in the name keeps simultaneous hit holograms from colliding.
			final CMIHologram hologram = new CMIHologram("complexturrets_hit_"+UUID.randomUUID(), hologramLocation);
			hologram.setLines(lines);
			hologramManager.addHologram(hologram);
			hologram.update();
			new BukkitRunnable() {
				@Override
				public void run() {
					hologramManager.removeHolo(hologram);
				}
			}.runTaskLater(plugin, disappearTime);
		}
	}
	
	// Several holograms can share a creation millisecond, so the location is matched too, and for a
	// player's hologram its visibility to that player.
	private Hologram getHologram(long timestamp, Location location, Player player) {
		// A linear scan over the holograms created by this plugin; null when none matches.
		for(Hologram hologram : HologramsAPI.getHolograms(plugin)) {
			if(hologram.getCreationTimestamp() == timestamp && hologram.getLocation().equals(location)
					&& (player == null || hologram.getVisibilityManager().isVisibleTo(player))) {
				return hologram;
			}
		}
		return null;
	}
	
	private Location getInformationLocation(PlayerTurret playerTurret) {
		Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
		// Centred on the block by the 0.5 offsets and raised by the structure's block count plus
		// the configured offset; e.g. a 3-block structure with offset 0.5 puts it 3.5 blocks above
		// the turret's location.
		return playerTurret.getLocation().clone().add(0.5, turret.getStructure().size()+turret.getHologramVerticalOffset(), 0.5);
	}
	
	private List<String> getInformationLines(PlayerTurret playerTurret) {
		Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
		// The upgrade for the current level supplies the damage, heal and range placeholders.
		TurretUpgrade upgrade = turret.getUpgrade(playerTurret.getTurretLevel());
		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();
		int maxHealth = playerTurret.getMaxHealth();
		// Infinite ammo is shown as "∞" instead of a count.
		String ammo = playerTurret.isInfiniteAmmo() ? "∞" : playerTurret.getAmmo()+"";
		// The status text is read from the messages file, not from config.
		String status = messages.getString(playerTurret.isEnabled() ? "inventoryStatusEnabled" : "inventoryStatusDisabled");
		
		List<String> lines = new ArrayList<String>();
		for(String line : turret.getHologram()) {
			lines.add(MensajesManager.getMensajeColor(line
					.replace("%turret_alias%", turret.getAlias())
					.replace("%owner%", playerTurret.getOwnerName())
					.replace("%level%", playerTurret.getTurretLevel()+"")
					.replace("%current_health%", playerTurret.getCurrentHealth()+"")
					.replace("%max_health%", maxHealth+"")
					.replace("%health_bar%", UtilsTurrets.getHealthBar(config, playerTurret, maxHealth))
					.replace("%health_percentage%", UtilsTurrets.getHealthPercentage(config, playerTurret, maxHealth)+"")
					.replace("%ammo%", ammo)
					.replace("%status%", status)
					.replace("%min_damage%", upgrade.getMinDamage()+"")
					.replace("%max_damage%", upgrade.getMaxDamage()+"")
					.replace("%min_heal%", upgrade.getMinHeal()+"")
					.replace("%max_heal%", upgrade.getMaxHeal()+"")
					.replace("%range%", upgrade.getRange()+"")));
		}
		return lines;
	}
}
