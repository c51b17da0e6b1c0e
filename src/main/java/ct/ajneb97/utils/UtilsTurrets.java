/*
 * Turns a turret's current health into a configurable text bar or a whole percentage, and gives a
 * randomly signed offset for inaccurate aim.
 */
package ct.ajneb97.utils;

import ct.ajneb97.model.PlayerTurret;

import java.util.Random;

import org.bukkit.configuration.file.FileConfiguration;

public class UtilsTurrets {

	public static String getHealthBar(FileConfiguration config,PlayerTurret turret,int maxHealth) {
		int health = turret.getCurrentHealth();
		String bar = "";
		if(maxHealth <= 0) {
			return bar;
		}
		double barLength = config.getInt("health_bar_placeholder.amount");
		String filledSymbol = config.getString("health_bar_placeholder.filled_symbol");
		String emptySymbol = config.getString("health_bar_placeholder.empty_symbol");
		// For example, max 100, health 50 and a bar of 10 give 2.0 health per symbol, so 5 filled
		// and 5 empty symbols.
		double healthPerSymbol = ((double) maxHealth) / health;
		int maxFill = (int) (barLength/healthPerSymbol);
		
		for(int i = 1;i<= barLength;i++) {
			if(i<=maxFill) {
				bar += filledSymbol;
			}else {
				bar += emptySymbol;
			}
		}
		return bar;
	}
	
	public static int getHealthPercentage(FileConfiguration config,PlayerTurret turret,int maxHealth) {
		if(maxHealth <= 0) {
			return 0;
		}
		int health = turret.getCurrentHealth();
		// Integer arithmetic rounds down, so 33 of 120 gives 27.
		return (health*100)/maxHealth;
	}
	
	public static double getAccuracyFail(int random,int proportioned) {
		// Either sign is chosen with equal odds, so the offset can push aim to either side.
		int chance = new Random().nextInt(2);
		double result = (random-proportioned)/UtilsMath.getRandomNumber(2000,7000);
		if(chance == 0) {
			return result;
		}else {
			return -result;
		}
	}
	
}
