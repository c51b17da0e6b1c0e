// Stand-in for HolographicDisplays 2.x API (HologramsAPI).
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.HologramLine;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class HologramsAPI {

    private static final Map<Plugin, List<Hologram>> HOLOGRAMS = new WeakHashMap<>();

    /**
     * Nothing is checked here, unlike HolographicDisplays, which rejects null arguments and
     * creation off the main thread.
     */
    public static Hologram createHologram(Plugin plugin, Location location) {
        Hologram hologram = new StandInHologram(plugin, location);
        getList(plugin).add(hologram);
        return hologram;
    }

    public static Collection<Hologram> getHolograms(Plugin plugin) {
        return new ArrayList<>(getList(plugin));
    }

    private static List<Hologram> getList(Plugin plugin) {
        return HOLOGRAMS.computeIfAbsent(plugin, p -> new ArrayList<>());
    }

    private static class StandInHologram implements Hologram, VisibilityManager {
        private final Plugin plugin;
        private final Location location;
        private final long creationTimestamp = System.currentTimeMillis();
        private final List<HologramLine> lines = new ArrayList<>();
        private final Set<UUID> shownTo = new HashSet<>();
        private boolean visibleByDefault = true;

        StandInHologram(Plugin plugin, Location location) {
            this.plugin = plugin;
            this.location = location.clone();
        }

        public TextLine appendTextLine(String text) {
            TextLine line = () -> text;
            lines.add(line);
            return line;
        }

        public HologramLine getLine(int index) {
            return lines.get(index);
        }

        public int size() {
            return lines.size();
        }

        public void clearLines() {
            lines.clear();
        }

        public Location getLocation() {
            return location.clone();
        }

        public VisibilityManager getVisibilityManager() {
            return this;
        }

        public long getCreationTimestamp() {
            return creationTimestamp;
        }

        /**
         * Only drops the hologram from the list; HolographicDisplays also despawns its lines.
         */
        public void delete() {
            getList(plugin).remove(this);
        }

        public void setVisibleByDefault(boolean visibleByDefault) {
            this.visibleByDefault = visibleByDefault;
        }

        public void showTo(Player player) {
            shownTo.add(player.getUniqueId());
        }

        public boolean isVisibleTo(Player player) {
            return visibleByDefault || shownTo.contains(player.getUniqueId());
        }
    }
}
