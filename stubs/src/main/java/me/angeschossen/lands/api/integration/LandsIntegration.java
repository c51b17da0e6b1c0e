// Stand-in for Lands' LandsIntegration over standin.StandInAllies.of("Lands"): a group is a land trusting its members; allied lands share a nation.
package me.angeschossen.lands.api.integration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.angeschossen.lands.api.land.Land;
import me.angeschossen.lands.api.nation.Nation;

import org.bukkit.plugin.Plugin;

import standin.StandInAllies;

public class LandsIntegration {
    public LandsIntegration(Plugin plugin) {
    }

    public Collection<Land> getLands() {
        List<Land> lands = new ArrayList<>();
        StandInAllies.of("Lands").groups().forEach(name -> lands.add(new StandInLand(name)));
        return lands;
    }

    // A nation is named after its first land.
    private static class StandInLand implements Land, Nation {
        final String name;

        StandInLand(String name) {
            this.name = name;
        }

        public boolean isTrusted(UUID playerUID) {
            return name.equals(StandInAllies.of("Lands").group(playerUID));
        }

        public Nation getNation() {
            Set<String> lands = StandInAllies.of("Lands").allies(name);
            lands.add(name);
            return lands.size() == 1 ? null : new StandInLand(Collections.min(lands));
        }

        public boolean equals(Object other) {
            return other instanceof StandInLand && ((StandInLand) other).name.equals(name);
        }

        public int hashCode() {
            return name.hashCode();
        }
    }
}
