// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, WINDOW_BORDER_LEFT, WINDOW_BORDER_RIGHT, MIDDLE, NUMBER_KEY, DOUBLE_CLICK,
    DROP, CONTROL_DROP, CREATIVE, SWAP_OFFHAND, UNKNOWN
}
