/*
 * Holds three armor-durability settings: an on/off switch, a minimum damage value as a double, and
 * a flag for reducing one armor slot per hit. The constructor sets all three, and the class only
 * exposes them through getters and never changes them.
 */
package ct.ajneb97.configs.others;

public class ConfigArmorDurability {

    private boolean enabled;
    private double minDamageToReduceDurability;
    private boolean reduceDurabilityOneArmorSlotPerHit;

    public ConfigArmorDurability(boolean enabled, double minDamageToReduceDurability, boolean reduceDurabilityOneArmorSlotPerHit) {
        this.enabled = enabled;
        this.minDamageToReduceDurability = minDamageToReduceDurability;
        this.reduceDurabilityOneArmorSlotPerHit = reduceDurabilityOneArmorSlotPerHit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getMinDamageToReduceDurability() {
        return minDamageToReduceDurability;
    }

    public boolean isReduceDurabilityOneArmorSlotPerHit() {
        return reduceDurabilityOneArmorSlotPerHit;
    }
}
