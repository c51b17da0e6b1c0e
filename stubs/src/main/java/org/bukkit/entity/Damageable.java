// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.entity;

public interface Damageable extends Entity {
    void damage(double amount);

    double getHealth();

    void setHealth(double health);

    @Deprecated
    double getMaxHealth();
}
