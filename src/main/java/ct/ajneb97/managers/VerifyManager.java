/*
 * Decides whether a player may place a turret at a location and whether a player may open one.
 * verifyPlaceTurret runs its checks in a fixed order: world, permission, free space, nearby
 * blocks, height, limit, distance to other turrets, distance to own turrets and region ownership.
 * It stops at the first failure, sends that check's message and returns false. The checks read
 * both the raw plugin config and the main config manager, and several scan every player's turrets
 * held by the player manager. isBlockNearbyTurret is public and uses the same minimum distance as
 * the nearby-blocks check.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class VerifyManager {

	private ComplexTurrets plugin;

	public VerifyManager(ComplexTurrets plugin) {
		this.plugin = plugin;
	}

	/**
	 * Verifies if the player can place the turret. Includes sending messages
	 * related to each possible error.
	 * 
	 * @param turret        Turret to place
	 * @param player        Player who is trying to place the turret
	 * @param location      Location where the player is trying to place the turret
	 * @param mensajesUtils Messages manager
	 * @param mensajes      Language file
	 * @return whether or not it can place the turret
	 */
	public boolean verifyPlaceTurret(Turret turret, Player player, Location location, MensajesManager mensajesUtils,
			FileConfiguration mensajes) {
		FileConfiguration config = plugin.getConfig();
		// pj may be null for a player without stored data; isValidTurretLimit then counts zero
		// turrets.
		PlayerData pj = plugin.getJugadorManager().getPlayerData(player);

		// Valid world
		if (!isValidWorld(location,config)) {
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretWorldError"), true);
			return false;
		}

		// Permissions
		if (!isPermissionApproved(turret.getName(),config,player)) {
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretNoPermissions"), true);
			return false;
		}

		// Is everything clear in the structure
		if (!isValidPosition(location,turret)) {
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretInvalidPosition"), true);
			return false;
		}

		// Is the distance between the turret and other blocks above the minimum
		if (!isValidPositionBlocksNearby(location,turret)) {
			int min = config.getInt("turret_blocks_nearby_min_distance");
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretInvalidPositionBlocksNearby")
					.replace("%distance%", min+""), true);
			return false;
		}

		// Height
		if (isTooHigh(location,turret)) {
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretTooHigh"), true);
			return false;
		}

		// Turrets limit
		int limit = isValidTurretLimit(config,player,pj);
		// 12345 is what isValidTurretLimit returns when placing is allowed. Any other value is the
		// limit reached, and it is inserted into the message.
		if (limit != 12345) { // If it didn't return the default value
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretLimit")
					.replace("%limit%", limit+""), true);
			return false;
		}

		// Distance between other players' turrets
		if (!isValidDistanceOtherTurrets(player,location,config)) {
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretOtherTurretDistance"), true);
			return false;
		}

		// Distance between your own turrets
		if (!isValidDistanceOwnTurrets(player,location,config)) {
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretOwnTurretDistance"), true);
			return false;
		}

		// Place only in regions where the owner is the player
		if (!isOwnerCurrentRegion(location, player)) {
			mensajesUtils.enviarMensaje(player, mensajes.getString("placeTurretOnOwnRegionError"), true);
			return false;
		}

		return true;
	}

	/**
	 * Verifies if a player can open a turret's options.
	 * 
	 * @param player The player trying to open the turret
	 * @param turret The turret he is trying to open
	 */
	public boolean canOpenTurret(Player player, PlayerTurret turret) {
		// Ops and holders of the admin or open permission may open any turret. Everyone else may
		// open only turrets whose owner UUID string equals their own.
		if(player.isOp() || player.hasPermission("complexturrets.admin") || player.hasPermission("complexturrets.open")) {
			return true;
		}else {
			if(turret.getOwnerUUID().equals(player.getUniqueId().toString())) {
				return true;
			}else {
				return false;
			}
		}
	}

	/**
	 * Each blacklisted name is compared with the world name exactly, including case.
	 */
	private boolean isValidWorld(Location location, FileConfiguration config) {
		List<String> blacklistedWorlds = config.getStringList("blacklisted_worlds");
		for(String worldName : blacklistedWorlds) {
			if(location.getWorld().getName().equals(worldName)) {
				return false;
			}
		}
		return true;
	}

	private boolean isPermissionApproved(String turretName, FileConfiguration config, Player player) {
		// Only the exact string "true" turns the rule on. When it is on, non-ops need
		// complexturrets.use.<turret name>.
		String perTurretPermissions = config.getString("per_turret_permissions");
		if(perTurretPermissions.equals("true")) {
			if(!player.isOp() && !player.hasPermission("complexturrets.use."+turretName)) {
				return false;
			}else {
				return true;
			}
		}else {
			return true;
		}
	}

	/**
	 * The loop starts at offset 1, so the base block at location is not checked; for a three-entry
	 * structure only y+1 and y+2 must be empty. Any material whose name contains "AIR" counts as
	 * empty.
	 */
	private boolean isValidPosition(Location location, Turret turret) {
		int size = turret.getStructure().size();
		for(int i=1;i<size;i++) {
			Location locationBloque = location.clone().add(0, i, 0);
			if(locationBloque.getBlock() != null &&
					!locationBloque.getBlock().getType().name().contains("AIR")
					) {
				return false;
			}
		}
		return true;
	}

	/**
	 * For each structure layer, scans a square of side 2m+1 centred on the turret column, where m
	 * is the minimum distance; with m = 2 that is 25 columns per layer. Any solid block outside
	 * the turret's own column fails the check. A minimum of zero or less skips the check entirely.
	 */
	private boolean isValidPositionBlocksNearby(Location location, Turret turret) {
		MainConfigManager config = plugin.getConfigsManager().getMainConfigManager();
		int minimumBlocks = config.getTurretBlocksNearbyMinDistance();
		if(minimumBlocks <= 0) {
			return true;
		}

		int size = turret.getStructure().size();
		for(int i = 0;i<size;i++) {
			Location locationBloque = location.clone().add(-minimumBlocks, i, -minimumBlocks);
			for(int x=0;x<=(minimumBlocks*2);x++) {
				for(int z=0;z<=(minimumBlocks*2);z++) {
					Location locationBloqueAux = locationBloque.clone().add(x, 0, z);
					Block block = locationBloqueAux.getBlock();
					if(block!= null && block.getType().isSolid()) {
						if(locationBloqueAux.getBlockX() != location.getBlockX() || locationBloqueAux.getBlockZ() != location.getBlockZ()) {

							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns true when the block shares a Y level with some layer of a placed turret in the same
	 * world and lies within the minimum distance of that layer's centre. The distance is truncated
	 * to an int, so 2.9 counts as 2 and passes a minimum of 2. Returns false at once when the
	 * minimum is zero or less.
	 */
	public boolean isBlockNearbyTurret(Block block) {
		Location location = block.getLocation();
		MainConfigManager config = plugin.getConfigsManager().getMainConfigManager();
		int minimumBlocks = config.getTurretBlocksNearbyMinDistance();
		if(minimumBlocks <= 0) {
			return false;
		}
		ArrayList<PlayerData> datosJugadores = plugin.getJugadorManager().getPlayers();
		TurretsManager turretsManager = plugin.getTurretsManager();
		for(PlayerData playerData : datosJugadores) {
			for(PlayerTurret torreJugador : playerData.getTurrets()) {
				Location torreLocation = torreJugador.getLocation();
				if(torreLocation.getWorld().getName().equals(location.getWorld().getName())) {
					// The definition is looked up by the stored turret name only to get the
					// structure height.
					Turret turret = turretsManager.getTurret(torreJugador.getTurretName());
					int size = turret.getStructure().size();
					
					
					for(int i = 0;i<size ;i++) {
						Location centerBlockLocation = torreLocation.clone().add(0,i,0);
						int torreBloqueY = centerBlockLocation.getBlockY();
						if(location.getBlockY() == torreBloqueY) {
							int distance = (int) centerBlockLocation.distance(location);
							if(distance <=minimumBlocks) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The top block sits at location Y plus size minus 1, so Y must be at most maxY minus size.
	 * With maxY 256 and size 3, Y 253 is allowed and 254 is refused.
	 */
	private boolean isTooHigh(Location location, Turret turret) {
		int size = turret.getStructure().size();
		int maxY = location.getWorld().getMaxHeight();
		if(location.getBlockY() > (maxY-size)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns 12345 when placing is allowed and otherwise the limit that was reached. Ops are
	 * exempt, and the rule is off unless the setting is exactly "true".
	 */
	private int isValidTurretLimit(FileConfiguration config, Player player, PlayerData playerData) {
		// Turret limit
		String turretLimitPermissionEnabled = config.getString("turret_limit_permissions.enabled");

		if(turretLimitPermissionEnabled.equals("true")) {
			if(player.isOp()) {
				return 12345;
			}else {

				Set<PermissionAttachmentInfo> permissions = player.getEffectivePermissions();
				int turrets=0;
				if(playerData!=null) {
					turrets = playerData.getTurrets().size();
				}

				for(PermissionAttachmentInfo info : permissions) {
					String permission = info.getPermission();
					// The first granted complexturrets.limit.<n> permission that the iteration
					// reaches decides on its own. For complexturrets.limit.5, a player with 5
					// turrets gets 5 back and one with 4 is allowed. The third dot-separated part
					// must be an integer or valueOf throws.
					if(info.getValue() && permission.startsWith("complexturrets.limit.")){
						String[] pLimit = permission.split("\\.");
						int limit = Integer.valueOf(pLimit[2]);
						if(turrets >= limit) {
							return limit;
						}else {
							return 12345;
						}
					}
				}

				// Reached only when no such permission is granted; the default limit is compared
				// the same way.
				int limitDefault = config.getInt("turret_limit_permissions.default_limit");
				if(turrets >= limitDefault) {
					return limitDefault;
				}

			}

		}else {
			return 12345;
		}

		return 12345;
	}

	/**
	 * Fails when any turret owned by this player in the same world lies within the configured
	 * distance. The distance is measured in three dimensions and the boundary itself counts as too
	 * close.
	 */
	private boolean isValidDistanceOwnTurrets(Player player, Location location, FileConfiguration config) {
		int distance = config.getInt("min_distance_between_own_turrets");
		ArrayList<PlayerData> datosJugadores = plugin.getJugadorManager().getPlayers();
		for(PlayerData playerData : datosJugadores) {
			for(PlayerTurret torre : playerData.getTurrets()) {
				if(torre.getOwnerUUID().equals(player.getUniqueId().toString())) {
					Location torreLocation = torre.getLocation();
					if(location.getWorld().getName().equals(torreLocation.getWorld().getName())) {
						double distanceTorre = location.distance(torreLocation);
						if(distanceTorre <= distance) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Works like the own-turret check, but only counts turrets whose owner UUID differs from the
	 * player's.
	 */
	private boolean isValidDistanceOtherTurrets(Player player, Location location, FileConfiguration config) {
		int distance = config.getInt("min_distance_between_other_turrets");
		ArrayList<PlayerData> datosJugadores = plugin.getJugadorManager().getPlayers();
		for(PlayerData playerData : datosJugadores) {
			for(PlayerTurret torre : playerData.getTurrets()) {
				if(!torre.getOwnerUUID().equals(player.getUniqueId().toString())) {
					Location torreLocation = torre.getLocation();
					if(location.getWorld().getName().equals(torreLocation.getWorld().getName())) {
						double distanceTorre = location.distance(torreLocation);
						if(distanceTorre <= distance) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Without a WorldGuard manager the region rule is not applied and placement is allowed.
	 */
	private boolean isOwnerCurrentRegion(Location location,Player player) {
		WorldGuardManager worldGuardManager = plugin.getDependencyManager().getWorldGuardManager();
		if(worldGuardManager == null) {
			return true;
		}
		return worldGuardManager.isOwnerCurrentRegion(location,player);
	}
}
