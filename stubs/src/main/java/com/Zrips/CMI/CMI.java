// Stand-in for CMI's main class (com.Zrips.CMI.CMI).
package com.Zrips.CMI;

import com.Zrips.CMI.Modules.Holograms.HologramManager;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/**
 * Unlike CMI's main class, this is no plug-in.
 */
public class CMI {

    private static final Map<Server, CMI> INSTANCES = new WeakHashMap<>();

    private final HologramManager hologramManager = new HologramManager();

    public static CMI getInstance() {
        return INSTANCES.computeIfAbsent(Bukkit.getServer(), s -> new CMI());
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }
}
