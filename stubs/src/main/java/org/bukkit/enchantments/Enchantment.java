// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment PROTECTION_ENVIRONMENTAL = of("PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment PROTECTION_FIRE = of("PROTECTION_FIRE", 4);
    public static final Enchantment PROTECTION_EXPLOSIONS = of("PROTECTION_EXPLOSIONS", 4);
    public static final Enchantment PROTECTION_PROJECTILE = of("PROTECTION_PROJECTILE", 4);
    public static final Enchantment DURABILITY = of("DURABILITY", 3);

    public abstract String getName();

    public abstract int getMaxLevel();

    private static Enchantment of(final String name, final int maxLevel) {
        return new Enchantment() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public int getMaxLevel() {
                return maxLevel;
            }
        };
    }
}
