// Stand-in for the Factions API's Faction (SaberFactions and FactionsUUID); getRelationTo gives FactionsUUID's Relation, as ComplexTurrets reads it for FactionsUUID.
package com.massivecraft.factions;

import com.massivecraft.factions.iface.RelationParticipator;
import com.massivecraft.factions.perms.Relation;

public interface Faction extends RelationParticipator {
    Relation getRelationTo(RelationParticipator that);
}
