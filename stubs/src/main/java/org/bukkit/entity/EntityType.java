// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.entity;

/** The types the stand-in can spawn, and players. */
public enum EntityType {
    DROPPED_ITEM, ARROW, ARMOR_STAND, ZOMBIE, COW, WOLF, VILLAGER, PLAYER
}
