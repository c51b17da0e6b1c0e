// Stand-in for the Factions API's RelationParticipator (SaberFactions and FactionsUUID): the parameter type of getRelationTo.
package com.massivecraft.factions.iface;

public interface RelationParticipator {
}
