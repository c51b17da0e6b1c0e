package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Reaches the optional plug-ins. WorldGuard and Vault classes are only touched when those
 * plug-ins are installed.
 */
public class DependencyManager {

	private ComplexTurrets plugin;
	private HologramsManager hologramsManager;
	private AllyManager allyManager;
	private WorldGuardManager worldGuardManager;

	public DependencyManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		// Both are always created and check for their own plug-ins.
		this.hologramsManager = new HologramsManager(plugin);
		this.allyManager = new AllyManager(plugin);
		// Left null without WorldGuard, so WorldGuard classes are never loaded then.
		if(plugin.getServer().getPluginManager().getPlugin("WorldGuard") != null) {
			this.worldGuardManager = new WorldGuardManager(plugin);
		}
	}

	public HologramsManager getHologramsManager() {
		return hologramsManager;
	}

	public AllyManager getAllyManager() {
		return allyManager;
	}

	/**
	 * Null when WorldGuard is not installed.
	 */
	public WorldGuardManager getWorldGuardManager() {
		return worldGuardManager;
	}

	/**
	 * Looked up on each call, so an economy registered after this plug-in enabled is found. Null
	 * without Vault or without an economy provider.
	 */
	public Economy getEconomy() {
		if(plugin.getServer().getPluginManager().getPlugin("Vault") == null) {
			return null;
		}
		RegisteredServiceProvider<Economy> provider = plugin.getServer().getServicesManager().getRegistration(Economy.class);
		if(provider == null) {
			return null;
		}
		return provider.getProvider();
	}

	/**
	 * NPC plug-ins mark their entities with "NPC" metadata.
	 */
	public boolean isNPC(Entity entity) {
		// Only the key's presence is checked, not its value.
		return entity.hasMetadata("NPC");
	}
}
