/*
 * Checks whether a player owns a WorldGuard region at a location, choosing between the WorldGuard
 * 6 and 7 region APIs by the version read once in the constructor. Ops, admins and a disabled
 * place_turrets_only_on_own_region setting skip the check.
 */
package ct.ajneb97.managers;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import ct.ajneb97.ComplexTurrets;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class WorldGuardManager {

	private int version;
	private ComplexTurrets plugin;
	
	public WorldGuardManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.version = getVersion();
	}
	
	/**
	 * A version string beginning with "6" selects the 6 API; any other string is treated as 7.
	 */
	public int getVersion() {
		String version = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard").getDescription().getVersion();
		if(version.startsWith("6")) {
			return 6;
		}else {
			return 7;
		}
	}
	
	/**
	 * Returns true as soon as the player's UUID is among the owners of any region covering the
	 * location. With no region there, the result is false.
	 */
	public boolean isOwnerCurrentRegion(Location location,Player player) {
		FileConfiguration config = plugin.getConfig();
		
		if(player.isOp() || player.hasPermission("complexturrets.admin")) {
			return true;
		}
		if(!config.getBoolean("place_turrets_only_on_own_region")) {
			return true;
		}
		
		ApplicableRegionSet regions = getRegionsFromLocation(location);
		for(ProtectedRegion region : regions) {
			DefaultDomain dominio = region.getOwners();
			for(UUID uuid : dominio.getUniqueIds()) {
				if(uuid.toString().equals(player.getUniqueId().toString())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public ApplicableRegionSet getRegionsFromLocation(Location location) {
		if(version == 6) {
			return WGBukkit.getRegionManager(location.getWorld()).getApplicableRegions(location);
		}else {
			com.sk89q.worldedit.util.Location worldEditLocation = BukkitAdapter.adapt(location);
			return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery().getApplicableRegions(worldEditLocation);
		}
	}
}
