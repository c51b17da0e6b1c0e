// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<String, PotionEffectType>();

    public static final PotionEffectType SPEED = of("SPEED");
    public static final PotionEffectType SLOW = of("SLOW");
    public static final PotionEffectType INVISIBILITY = of("INVISIBILITY");

    public abstract String getName();

    /**
     * Knows only SPEED, SLOW and INVISIBILITY; Bukkit's registry holds every vanilla effect.
     */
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
