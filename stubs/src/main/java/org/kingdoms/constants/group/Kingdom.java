// Stand-in for KingdomsX's Kingdom: only getRelationWith.
package org.kingdoms.constants.group;

import org.kingdoms.constants.group.model.relationships.KingdomRelation;

import standin.StandInAllies;

public class Kingdom {
    private final String name;

    public Kingdom(String name) {
        this.name = name;
    }

    public KingdomRelation getRelationWith(Kingdom kingdom) {
        int relation = StandInAllies.of("Kingdoms").relation(name, kingdom.name);
        return relation == 0 ? KingdomRelation.SELF : relation == 1 ? KingdomRelation.ALLY : KingdomRelation.NEUTRAL;
    }
}
