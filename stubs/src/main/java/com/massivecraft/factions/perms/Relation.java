// Stand-in for FactionsUUID's Relation: only what ComplexTurrets calls.
package com.massivecraft.factions.perms;

public enum Relation {
    MEMBER, ALLY, NEUTRAL;

    public boolean isAtLeast(Relation relation) {
        return ordinal() <= relation.ordinal();
    }
}
