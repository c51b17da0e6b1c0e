package ct.ajneb97.model.others;

import ct.ajneb97.model.estructura.CriticalHit;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretUpgrade;

import java.util.Random;

/**
 * The value range of one shot, multiplied by 100 so that a whole-number draw keeps two decimals.
 */
public class GeneratedDamage {

    private double minValue;
    private double maxValue;
    private boolean damage;
    private boolean critical;

    public GeneratedDamage(double minValue, double maxValue, boolean damage, boolean critical) {
        // Values arrive already multiplied by 100; for example, 2.5 is kept as 250.0.
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.damage = damage;
        this.critical = critical;
    }

    /**
     * Damage when the upgrade has a max damage above 0, otherwise heal. A roll under the critical
     * hit chance (a percent) switches to the critical values.
     */
    public static GeneratedDamage generateDamage(Turret turret, TurretUpgrade upgrade) {
        // A max damage of 0 or less makes this a healing shot that uses the heal bounds.
        boolean damage = upgrade.getMaxDamage() > 0;
        double min = damage ? upgrade.getMinDamage() : upgrade.getMinHeal();
        double max = damage ? upgrade.getMaxDamage() : upgrade.getMaxHeal();
        boolean critical = false;
        CriticalHit criticalHit = upgrade.getCriticalHit();
        // nextDouble()*100 lies in [0, 100), so a chance of 100 always crits and 0 never does.
        if(criticalHit != null && new Random().nextDouble()*100 < criticalHit.getChance()) {
            critical = true;
            // The critical bounds replace the normal ones rather than adding to them.
            min = damage ? criticalHit.getMinDamage() : criticalHit.getMinHeal();
            max = damage ? criticalHit.getMaxDamage() : criticalHit.getMaxHeal();
        }
        // Rounded so that 0.29 gives 29, not 28.999...
        return new GeneratedDamage(Math.round(min*100), Math.round(max*100), damage, critical);
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public boolean isDamage() {
        return damage;
    }

    public boolean isCritical() {
        return critical;
    }
}
