/*
 * Checks the server version and chunks. The minor version is parsed from the Bukkit version string
 * on each call and sorts servers into legacy, below 13, and new, from 16 up. isChunkLoaded only
 * asks about the chunk and does not load it.
 */
package ct.ajneb97.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class UtilsOthers {

	/**
	 * Servers older than 1.13 use the old material and sound names.
	 */
	public static boolean isLegacy() {
		return getMinorVersion() < 13;
	}

	public static boolean isNew() {
		return getMinorVersion() >= 16;
	}

	// "1.16.5-R0.1-SNAPSHOT" gives 16.
	private static int getMinorVersion() {
		String version = Bukkit.getBukkitVersion().split("-")[0];
		return Integer.parseInt(version.split("\\.")[1]);
	}

	public static boolean isChunkLoaded(Location location) {
		// The shift turns block coordinates into chunk coordinates and floors negatives: block x
		// -17 gives chunk -2.
		return location.getWorld().isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4);
	}
}
