package ct.ajneb97.utils;

import ct.ajneb97.model.estructura.ParticleEffect;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretEffect;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class UtilsEffects {

	/**
	 * The sound is written "SOUND;volume;pitch". Null or an unknown sound plays nothing.
	 */
	public static void playSound(Location location, String sound) {
		playSound(location, sound, null);
	}

	public static void playSoundPlayer(Player player, String sound) {
		playSound(player.getLocation(), sound, player);
	}

	// With a player only that player hears it.
	private static void playSound(Location location, String sound, Player player) {
		if(sound == null) {
			return;
		}
		try {
			// A missing volume or pitch throws ArrayIndexOutOfBoundsException, which is caught
			// below, so "SOUND" alone plays nothing.
			String[] split = sound.split(";");
			Sound type = Sound.valueOf(split[0]);
			float volume = Float.parseFloat(split[1]);
			float pitch = Float.parseFloat(split[2]);
			if(player == null) {
				location.getWorld().playSound(location, type, volume, pitch);
			}else {
				player.playSound(location, type, volume, pitch);
			}
		}catch(Exception ex) {
			return;
		}
	}

	public static void spawnParticle(String particle, Location location, float speed) {
		Particle type = getParticle(particle);
		if(type != null) {
			// This spawns one particle with no offset, so speed is its only spread.
			location.getWorld().spawnParticle(type, location, 1, 0, 0, 0, speed);
		}
	}

	/**
	 * Draws the shoot effect's particles every separation blocks along the line, amount of each.
	 */
	public static void turretShootEffectInstant(Turret turret, Location from, Location to) {
		TurretEffect effect = turret.getShootEffect();
		double separation = effect.getSeparation();
		// A separation of zero or less would never advance the loop, so nothing is drawn.
		if(separation <= 0) {
			return;
		}
		Vector line = to.toVector().subtract(from.toVector());
		double distance = line.length();
		Vector step = line.normalize().multiply(separation);
		// point is a clone, so from stays as it was while point moves.
		Location point = from.clone();
		// Distance 5 and separation 2 draw at 0, 2 and 4. The end point is drawn only when
		// distance is a multiple of separation.
		for(double traveled = 0; traveled <= distance; traveled += separation) {
			for(ParticleEffect particleEffect : effect.getEffects()) {
				spawnParticleEffect(point, particleEffect, effect.getAmount(), null);
			}
			point.add(step);
		}
	}

	/**
	 * Plays an impact effect: its sound and one of each of its particles. With a player, only that
	 * player sees and hears it; with null, everyone nearby does.
	 */
	public static void turretEffectAtLocation(Location location, TurretEffect effect, Player player) {
		if(effect == null) {
			return;
		}
		playSound(location, effect.getSound(), player);
		for(ParticleEffect particleEffect : effect.getEffects()) {
			spawnParticleEffect(location, particleEffect, 1, player);
		}
	}

	public static void spawnParticleEffect(Location location, ParticleEffect particleEffect, int amount, Player player) {
		Particle type = getParticle(particleEffect.getParticle());
		if(type == null) {
			return;
		}
		double horizontal = particleEffect.getOffsetHorizontal();
		double vertical = particleEffect.getOffsetVertical();
		if(player == null) {
			// The horizontal offset is used for both X and Z.
			location.getWorld().spawnParticle(type, location, amount, horizontal, vertical, horizontal, particleEffect.getSpeed());
		}else {
			player.spawnParticle(type, location, amount, horizontal, vertical, horizontal, particleEffect.getSpeed());
		}
	}

	// Unknown names give null; /ct verify reports them.
	private static Particle getParticle(String name) {
		try {
			return Particle.valueOf(name);
		}catch(Exception ex) {
			return null;
		}
	}
}
