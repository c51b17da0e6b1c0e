// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.entity;

public interface Wolf extends Animals, Tameable {
}
