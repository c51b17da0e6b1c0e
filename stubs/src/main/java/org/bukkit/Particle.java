// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit;

/** The particles the plug-in and its resources name; the stand-in shows none. */
public enum Particle {
    CRIT, END_ROD, EXPLOSION_LARGE, FIREWORKS_SPARK, FLAME, HEART, LAVA, SMOKE_NORMAL, SPELL_WITCH,
    VILLAGER_HAPPY
}
