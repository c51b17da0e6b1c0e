/*
 * Stores a critical hit setting as five doubles, a chance, a damage range and a heal range, each
 * of which can be changed through its setter.
 */
package ct.ajneb97.model.estructura;

public class CriticalHit {

    private double chance;
    private double minDamage;
    private double maxDamage;
    private double minHeal;
    private double maxHeal;

    /**
     * All five arguments are doubles, so passing them out of order still compiles; the order is
     * chance, minDamage, maxDamage, minHeal, maxHeal, and nothing here checks that a minimum stays
     * at or below its maximum or that chance lies in any range.
     */
    public CriticalHit(double chance, double minDamage, double maxDamage, double minHeal, double maxHeal) {
        this.chance = chance;
        this.minDamage = minDamage;
        this.maxDamage = maxDamage;
        this.minHeal = minHeal;
        this.maxHeal = maxHeal;
    }

    public double getChance() {
        return chance;
    }

    public void setChance(double chance) {
        this.chance = chance;
    }

    public double getMinDamage() {
        return minDamage;
    }

    public void setMinDamage(double minDamage) {
        this.minDamage = minDamage;
    }

    public double getMaxDamage() {
        return maxDamage;
    }

    public void setMaxDamage(double maxDamage) {
        this.maxDamage = maxDamage;
    }

    public double getMinHeal() {
        return minHeal;
    }

    public void setMinHeal(double minHeal) {
        this.minHeal = minHeal;
    }

    public double getMaxHeal() {
        return maxHeal;
    }

    public void setMaxHeal(double maxHeal) {
        this.maxHeal = maxHeal;
    }
}
