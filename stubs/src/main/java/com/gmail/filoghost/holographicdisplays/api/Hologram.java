// Stand-in for HolographicDisplays 2.x API (com.gmail.filoghost.holographicdisplays.api.Hologram).
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import org.bukkit.Location;

public interface Hologram {

    TextLine appendTextLine(String text);

    HologramLine getLine(int index);

    int size();

    void clearLines();

    Location getLocation();

    VisibilityManager getVisibilityManager();

    long getCreationTimestamp();

    void delete();
}
