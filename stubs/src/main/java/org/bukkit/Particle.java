// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit;

/** The particles the plug-in's resources name and a few common ones; the stand-in shows none. */
public enum Particle {
    CLOUD, CRIT, END_ROD, EXPLOSION_LARGE, EXPLOSION_NORMAL, FIREWORKS_SPARK, FLAME, HEART, LAVA, REDSTONE,
    SMOKE_LARGE, SMOKE_NORMAL, SPELL_WITCH, VILLAGER_HAPPY
}
