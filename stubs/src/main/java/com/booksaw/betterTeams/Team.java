// Stand-in for BetterTeams' Team: only what ComplexTurrets calls, over standin.StandInAllies.of("BetterTeams").
package com.booksaw.betterTeams;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

import standin.StandInAllies;

public class Team {
    private final String name;

    private Team(String name) {
        this.name = name;
    }

    public static Team getTeam(OfflinePlayer player) {
        String name = StandInAllies.of("BetterTeams").group(player.getUniqueId());
        return name == null ? null : new Team(name);
    }

    /**
     * The ID is derived from the name here, whereas BetterTeams stores a separate ID for each
     * team.
     */
    public UUID getID() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public boolean isAlly(UUID team) {
        return StandInAllies.of("BetterTeams").allies(name).stream().anyMatch(ally -> new Team(ally).getID().equals(team));
    }
}
