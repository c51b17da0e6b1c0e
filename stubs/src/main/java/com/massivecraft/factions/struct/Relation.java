// Stand-in for SaberFactions' Relation: only what ComplexTurrets calls.
package com.massivecraft.factions.struct;

public enum Relation {
    MEMBER, ALLY, NEUTRAL;

    public boolean isAtLeast(Relation relation) {
        return ordinal() <= relation.ordinal();
    }
}
