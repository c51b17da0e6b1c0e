// Stand-in for CMI's hologram manager (com.Zrips.CMI.Modules.Holograms.HologramManager).
package com.Zrips.CMI.Modules.Holograms;

import java.util.HashMap;
import java.util.Map;

public class HologramManager {

    private final Map<String, CMIHologram> holograms = new HashMap<>();

    public void addHologram(CMIHologram hologram) {
        holograms.put(hologram.getName(), hologram);
    }

    public void removeHolo(CMIHologram hologram) {
        holograms.remove(hologram.getName());
    }

    public CMIHologram getByName(String name) {
        return holograms.get(name);
    }

    public Map<String, CMIHologram> getHolograms() {
        return holograms;
    }
}
