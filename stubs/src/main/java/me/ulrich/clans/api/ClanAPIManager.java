// Stand-in for UltimateClans' ClanAPIManager: isAlly over standin.StandInAllies.of("UltimateClans").
package me.ulrich.clans.api;

import java.util.UUID;

import standin.StandInAllies;

public class ClanAPIManager {
    public boolean isAlly(UUID player1, UUID player2) {
        StandInAllies clans = StandInAllies.of("UltimateClans");
        return clans.relation(clans.group(player1), clans.group(player2)) == 1;
    }
}
