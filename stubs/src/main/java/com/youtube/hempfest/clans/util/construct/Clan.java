// Stand-in for Clans' (Hempfest) Clan: members by player name, as in the real plug-in.
package com.youtube.hempfest.clans.util.construct;

import org.bukkit.entity.Player;

import standin.StandInAllies;

public class Clan {
    private final String clanID;

    public Clan(String clanID, Player p) {
        this.clanID = clanID;
    }

    public String[] getMembers() {
        return StandInAllies.of("Clans").memberNames(clanID).toArray(new String[0]);
    }
}
