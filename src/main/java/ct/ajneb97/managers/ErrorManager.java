/*
 * Scans config.yml, every loaded turret file and every stored player file for names this server
 * cannot resolve (sounds, particles, materials, worlds, turret types), collecting one PluginError
 * per problem. reiniciar replaces the list and reruns the whole scan, so it has to be called again
 * after configs reload for the results to stay current. isPluginDisabled reports whether any
 * collected error is flagged as affecting operation, and among these checks only material errors
 * set that flag.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.TurretConfig;
import ct.ajneb97.model.PluginError;
import ct.ajneb97.model.PluginErrorType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

// Names in config.yml, turret files and player files this server doesn't know; only materials stop the plugin.
public class ErrorManager {

	private ComplexTurrets plugin;
	/**
	 * Replaced, not cleared, on each reiniciar, so a list obtained earlier from getErrors keeps
	 * the old results.
	 */
	private ArrayList<PluginError> errors;

	public ErrorManager(ComplexTurrets plugin) {
		this.plugin = plugin;
		this.errors = new ArrayList<PluginError>();
	}

	public ArrayList<PluginError> getErrors() {
		return errors;
	}

	/**
	 * True as soon as any error carries the flag; with no errors, false.
	 */
	public boolean isPluginDisabled() {
		for(PluginError error : errors) {
			if(error.isAfectaFuncionamiento()) {
				return true;
			}
		}
		return false;
	}

	public void reiniciar() {
		errors = new ArrayList<PluginError>();
		FileConfiguration config = plugin.getConfig();
		checkSound(config, "turret_upgrade_sound", "config.yml", null);
		checkSound(config, "turret_destroy_sound", "config.yml", null);
		checkItemIds(config, "items", "config.yml", null);
		if(config.contains("inventories")) {
			for(String inventory : config.getConfigurationSection("inventories").getKeys(false)) {
				checkItemIds(config, "inventories."+inventory+".items", "config.yml", null);
			}
		}

		for(TurretConfig turretConfig : plugin.getConfigsManager().getTurretsConfigsManager().getConfigTurrets()) {
			FileConfiguration file = turretConfig.getConfig();
			String fileName = turretConfig.getPath();
			// The turret type is the file name without its extension, e.g. "cannon.yml" gives
			// "cannon".
			String turretType = fileName.replace(".yml", "");
			for(String block : file.getStringList("turret.structure")) {
				checkMaterial(block, "turret.structure", fileName, turretType);
			}
			checkItemIds(file, "items", fileName, turretType);
			checkItemIds(file, "inventory", fileName, turretType);
			if(file.contains("turret.upgrades")) {
				for(String level : file.getConfigurationSection("turret.upgrades").getKeys(false)) {
					String path = "turret.upgrades."+level;
					checkItemIds(file, path+".item_cost", fileName, turretType);
					// getString returns null when the upgrade has no such custom item, and
					// checkMaterial skips null.
					checkMaterial(file.getString(path+".custom_upgrade_item.id"), path+".custom_upgrade_item.id", fileName, turretType);
					checkMaterial(file.getString(path+".custom_block_item.id"), path+".custom_block_item.id", fileName, turretType);
				}
			}
			if(file.contains("turret.effects")) {
				for(String effect : file.getConfigurationSection("turret.effects").getKeys(false)) {
					String path = "turret.effects."+effect;
					checkSound(file, path+".sound", fileName, turretType);
					if(file.contains(path+".list_of_effects")) {
						for(String key : file.getConfigurationSection(path+".list_of_effects").getKeys(false)) {
							checkParticle(file, path+".list_of_effects."+key+".particle", fileName, turretType);
						}
					}
				}
			}
		}

		checkPlayerFiles();
	}

	private void checkSound(FileConfiguration file, String path, String fileName, String turretType) {
		String value = file.getString(path);
		if(value == null) {
			return;
		}
		try {
			// Only the part before the first ";" is checked as the sound name, e.g.
			// "ENTITY_ARROW_HIT;10;1" checks ENTITY_ARROW_HIT.
			Sound.valueOf(value.split(";")[0]);
		}catch(IllegalArgumentException e) {
			errors.add(new PluginError(PluginErrorType.INVALID_SOUND, turretType, fileName, value, path, null, false));
		}
	}

	private void checkParticle(FileConfiguration file, String path, String fileName, String turretType) {
		String value = file.getString(path);
		if(value == null) {
			return;
		}
		try {
			// valueOf matches exact enum names, so case matters.
			Particle.valueOf(value);
		}catch(IllegalArgumentException e) {
			errors.add(new PluginError(PluginErrorType.INVALID_PARTICLE, turretType, fileName, value, path, null, false));
		}
	}

	private void checkItemIds(FileConfiguration file, String section, String fileName, String turretType) {
		if(!file.contains(section)) {
			return;
		}
		for(String key : file.getConfigurationSection(section).getKeys(false)) {
			// An entry may name a material under any of these three keys; absent keys give null
			// and are skipped.
			for(String idKey : new String[] {"id", "id_enabled", "id_disabled"}) {
				String path = section+"."+key+"."+idKey;
				checkMaterial(file.getString(path), path, fileName, turretType);
			}
		}
	}

	// "ey..." is a head texture; "MATERIAL:data" is checked by its material.
	private void checkMaterial(String value, String path, String fileName, String turretType) {
		if(value == null || value.startsWith("ey")) {
			return;
		}
		// Only the text before the first ":" is looked up, e.g. "WOOL:14" is checked as WOOL.
		if(Material.getMaterial(value.split(":")[0]) == null) {
			// The final true marks this error as affecting operation, which makes isPluginDisabled
			// return true.
			errors.add(new PluginError(PluginErrorType.INVALID_MATERIAL, turretType, fileName, value, path, null, true));
		}
	}

	// One error for unloaded worlds (its fix covers every file), one per unknown turret type and file.
	private void checkPlayerFiles() {
		// listFiles returns null when the folder is missing or unreadable, and then no player
		// checks run.
		File[] files = new File(plugin.getDataFolder(), "players").listFiles();
		if(files == null) {
			return;
		}
		boolean invalidWorld = false;
		Set<String> invalidTypes = new HashSet<String>();
		for(File file : files) {
			FileConfiguration data = YamlConfiguration.loadConfiguration(file);
			if(!data.contains("turrets")) {
				continue;
			}
			for(String key : data.getConfigurationSection("turrets").getKeys(false)) {
				String path = "turrets."+key;
				String type = data.getString(path+".type");
				String world = data.getString(path+".world");
				// invalidWorld lets only the first unknown world in the whole scan produce an
				// error.
				if(!invalidWorld && Bukkit.getWorld(world) == null) {
					invalidWorld = true;
					errors.add(new PluginError(PluginErrorType.INVALID_WORLD, type, file.getName(), world, path, null, false));
				}
				// The set's add returns false for a type already seen in the same file, so each
				// unknown type gives one error per file; e.g. two "laser" turrets in one file give
				// one error, in two files two.
				if(plugin.getTurretsManager().getTurret(type) == null && invalidTypes.add(type+";"+file.getName())) {
					errors.add(new PluginError(PluginErrorType.INVALID_TURRET_TYPE, type, file.getName(), null, path, null, false));
				}
			}
		}
	}
}
