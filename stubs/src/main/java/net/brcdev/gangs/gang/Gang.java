// Stand-in for GangsPlus' Gang: only what ComplexTurrets calls.
package net.brcdev.gangs.gang;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.OfflinePlayer;

import standin.StandInAllies;

public class Gang {
    private final String name;

    public Gang(String name) {
        this.name = name;
    }

    public boolean isMember(OfflinePlayer player) {
        return name.equals(StandInAllies.of("GangsPlus").group(player.getUniqueId()));
    }

    public List<Gang> getAllyGangs() {
        List<Gang> allies = new ArrayList<>();
        StandInAllies.of("GangsPlus").allies(name).forEach(ally -> allies.add(new Gang(ally)));
        return allies;
    }
}
