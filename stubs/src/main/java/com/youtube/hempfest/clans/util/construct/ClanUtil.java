// Stand-in for Clans' (Hempfest) ClanUtil over standin.StandInAllies.of("Clans"): clan ids are group names.
package com.youtube.hempfest.clans.util.construct;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import standin.StandInAllies;

public class ClanUtil {
    public String getClan(Player p) {
        return StandInAllies.of("Clans").group(p.getUniqueId());
    }

    public List<String> getAllies(String clanID) {
        return new ArrayList<>(StandInAllies.of("Clans").allies(clanID));
    }
}
