// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<String, PotionEffectType>();

    public static final PotionEffectType SPEED = of("SPEED");
    public static final PotionEffectType SLOW = of("SLOW");
    public static final PotionEffectType FAST_DIGGING = of("FAST_DIGGING");
    public static final PotionEffectType SLOW_DIGGING = of("SLOW_DIGGING");
    public static final PotionEffectType INCREASE_DAMAGE = of("INCREASE_DAMAGE");
    public static final PotionEffectType JUMP = of("JUMP");
    public static final PotionEffectType CONFUSION = of("CONFUSION");
    public static final PotionEffectType REGENERATION = of("REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = of("DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = of("FIRE_RESISTANCE");
    public static final PotionEffectType INVISIBILITY = of("INVISIBILITY");
    public static final PotionEffectType BLINDNESS = of("BLINDNESS");
    public static final PotionEffectType NIGHT_VISION = of("NIGHT_VISION");
    public static final PotionEffectType WEAKNESS = of("WEAKNESS");
    public static final PotionEffectType POISON = of("POISON");
    public static final PotionEffectType WITHER = of("WITHER");
    public static final PotionEffectType GLOWING = of("GLOWING");
    public static final PotionEffectType LEVITATION = of("LEVITATION");

    public abstract String getName();

    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toLowerCase(Locale.ENGLISH));
    }

    private static PotionEffectType of(final String name) {
        PotionEffectType type = new PotionEffectType() {
            @Override
            public String getName() {
                return name;
            }
        };
        BY_NAME.put(name.toLowerCase(Locale.ENGLISH), type);
        return type;
    }
}
