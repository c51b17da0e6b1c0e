// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event;

/** The stand-in's plug-in manager keeps the registered handlers itself. */
public class HandlerList {
}
