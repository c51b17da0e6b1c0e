// Stand-in for Towny's CombatUtil: isAlly by resident names over standin.StandInAllies.of("Towny") (groups are towns; allied groups stand for allied towns or one nation).
package com.palmergames.bukkit.towny.utils;

import standin.StandInAllies;

public class CombatUtil {
    public static boolean isAlly(String attackingResident, String defendingResident) {
        StandInAllies towns = StandInAllies.of("Towny");
        return towns.relation(towns.group(attackingResident), towns.group(defendingResident)) < 2;
    }
}
