// Stand-in for CMI's hologram (com.Zrips.CMI.Modules.Holograms.CMIHologram).
package com.Zrips.CMI.Modules.Holograms;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;

public class CMIHologram {

    private final String name;
    private List<String> lines = new ArrayList<>();

    /**
     * Ignores the location, unlike CMI, which places the hologram there.
     */
    public CMIHologram(String name, Location loc) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLines(List<String> lines) {
        this.lines = new ArrayList<>(lines);
    }

    public List<String> getLines() {
        return lines;
    }

    public void hide(UUID uuid) {
    }

    public void update() {
    }
}
