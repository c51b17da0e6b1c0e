// Stand-in for the Factions API's FPlayer (SaberFactions and FactionsUUID); getRelationTo gives SaberFactions' Relation, as ComplexTurrets reads it for SaberFactions.
package com.massivecraft.factions;

import com.massivecraft.factions.iface.RelationParticipator;
import com.massivecraft.factions.struct.Relation;

public interface FPlayer extends RelationParticipator {
    Faction getFaction();

    Relation getRelationTo(RelationParticipator that);
}
