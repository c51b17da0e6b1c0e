// Stand-in for HolographicDisplays 2.x API (VisibilityManager).
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.entity.Player;

/**
 * No hideTo here, unlike HolographicDisplays.
 */
public interface VisibilityManager {

    void setVisibleByDefault(boolean visibleByDefault);

    void showTo(Player player);

    boolean isVisibleTo(Player player);
}
