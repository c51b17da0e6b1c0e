// Stand-in for GangsPlus' GangsPlusApi over standin.StandInAllies.of("GangsPlus").
package net.brcdev.gangs;

import net.brcdev.gangs.gang.Gang;

import org.bukkit.entity.Player;

import standin.StandInAllies;

public class GangsPlusApi {
    public static Gang getPlayersGang(Player player) {
        String name = StandInAllies.of("GangsPlus").group(player.getUniqueId());
        return name == null ? null : new Gang(name);
    }
}
