// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, NUMBER_KEY, SWAP_OFFHAND
}
