// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;

    /**
     * Duration and amplifier are dropped here.
     */
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        if (type == null) {
            throw new IllegalArgumentException("effect type cannot be null");
        }
        this.type = type;
    }

    public PotionEffectType getType() {
        return type;
    }
}
