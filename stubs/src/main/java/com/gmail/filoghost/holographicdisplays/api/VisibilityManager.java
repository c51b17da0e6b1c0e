// Stand-in for HolographicDisplays 2.x API (VisibilityManager): only the members ComplexTurrets and
// its tests call.
package com.gmail.filoghost.holographicdisplays.api;

import org.bukkit.entity.Player;

public interface VisibilityManager {

    void setVisibleByDefault(boolean visibleByDefault);

    void showTo(Player player);

    boolean isVisibleTo(Player player);
}
