/*
 * Holds the loaded turret definitions and turns them into placed turrets. createTurret builds the
 * block column with createStructure, wraps it in a PlayerTurret registered with the player
 * manager, and may add a hologram. Definitions are looked up by exact name through getTurret,
 * which getMaxHealthTurret also relies on.
 */
package ct.ajneb97.managers;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.utils.UtilsOthers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.entity.Player;
import org.bukkit.material.MaterialData;

public class TurretsManager {

	/**
	 * Turret definitions, searched in list order by getTurret and replaced as a whole by
	 * setTurrets.
	 */
	private ArrayList<Turret> turrets;
	private ComplexTurrets plugin;
	
	public TurretsManager(ComplexTurrets plugin){
		turrets = new ArrayList<Turret>();
		this.plugin = plugin;
	}
	
	public ArrayList<Turret> getTurrets() {
		return turrets;
	}

	public void setTurrets(ArrayList<Turret> turrets) {
		this.turrets = turrets;
	}
	
	
	
	/**
	 * Linear search that returns the first definition whose name equals type exactly
	 * (case-sensitive), or null when none matches.
	 */
	public Turret getTurret(String type){
		for(Turret turret : turrets){
			if(turret.getName().equals(type)){
				return turret;
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 instead of failing when no definition has that name; otherwise returns the health
	 * of the given upgrade level.
	 */
	public int getMaxHealthTurret(String nombreTorre,int upgrade){
		Turret turret = getTurret(nombreTorre);
		if(turret != null){
			return turret.getUpgrade(upgrade).getHealth();
		}else{
			return 0;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void createTurret(Player player,Turret turret,int tipoUpgrade,Location location) {
		createStructure(turret,location);
		
		int vidaMaxima = turret.getUpgrade(tipoUpgrade).getHealth();
		PlayerTurret playerTurret = PlayerTurret.createDefault(turret.getName(), tipoUpgrade, location, 
				player.getUniqueId().toString(), player.getName(), plugin,vidaMaxima,turret);

    	plugin.getJugadorManager().addTurret(player.getUniqueId().toString(),player.getName(),playerTurret);

		MainConfigManager config = plugin.getConfigsManager().getMainConfigManager();
    	if(config.isInformationHolograms() && config.isInformationHologramsAlwaysVisible()) {
			plugin.getDependencyManager().getHologramsManager().createInformationHologram(null, playerTurret);
		}
		
	}

	/**
	 * Registers an existing record without placing any blocks, so its structure must already be in
	 * the world.
	 */
	public void createTurret(PlayerTurret playerTurret) {
		plugin.getJugadorManager().addTurret(playerTurret.getOwnerUUID(),playerTurret.getOwnerName(),playerTurret);
	}

	@SuppressWarnings("deprecation")
	public void createStructure(Turret turret,Location location) {

		List<String> structure = turret.getStructure();
		int sumar = 0;
		for(int i = (structure.size()-1);i >= 0;i--){
			
			Location locationBloque = location.clone().add(0, sumar, 0);
			// An entry starting with "ey" becomes a player head, and the whole entry is used as
			// the value of the profile's "textures" property.
			if(structure.get(i).startsWith("ey")) {
				if(UtilsOthers.isLegacy()) {
					locationBloque.getBlock().setType(Material.valueOf("SKULL"));
				} else {
					locationBloque.getBlock().setType(Material.valueOf("PLAYER_HEAD"));
				}
				Skull s = (Skull) locationBloque.getBlock().getState();
				if(UtilsOthers.isLegacy()) {
					s.setSkullType(SkullType.PLAYER);
					s.setRawData((byte) 1);
				}
				GameProfile profile = new GameProfile(UUID.randomUUID(), null);
				profile.getProperties().put("textures", new Property("textures", structure.get(i)));

				Field profileField = null;
				try {
					// The texture is written into the skull state's private "profile" field by
					// reflection. If that fails, the stack trace is printed and the head is still
					// updated without the texture.
					profileField = s.getClass().getDeclaredField("profile");
					profileField.setAccessible(true);
					profileField.set(s, profile);

				} catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
					error.printStackTrace();
				}
				s.update();
			} else if(structure.get(i).contains(":")){
				// A "NAME:number" entry sets the material and then its legacy data byte, so
				// "STONE:1" gives material STONE with data 1.
				String[] materials = structure.get(i).split(":");
				Material mat = Material.valueOf(materials[0]);
				byte data = Byte.valueOf(materials[1]);
				Block block = locationBloque.getBlock();
				block.setType(mat);
				BlockState state = block.getState();
				state.setData(new MaterialData(mat, data));
				state.update();
			}else {
				// Any other entry must be an exact Material name, or valueOf throws.
				locationBloque.getBlock().setType(Material.valueOf(structure.get(i)));
			}

			sumar++;
		}
	}
	
	
}
