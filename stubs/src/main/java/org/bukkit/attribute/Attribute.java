// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_ARMOR, GENERIC_ARMOR_TOUGHNESS
}
