// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit;

/** The sounds the plug-in and its resources name; the stand-in plays none. */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_BLAZE_DEATH, ENTITY_CREEPER_DEATH, ENTITY_FIREWORK_ROCKET_BLAST,
    ENTITY_GENERIC_EXPLODE, ENTITY_ITEM_BREAK, ENTITY_PLAYER_LEVELUP
}
