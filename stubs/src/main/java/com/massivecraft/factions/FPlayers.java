// Stand-in for the Factions API's FPlayers (SaberFactions and FactionsUUID) over standin.StandInAllies.of("Factions"); players without a group are in the wilderness.
package com.massivecraft.factions;

import com.massivecraft.factions.iface.RelationParticipator;
import com.massivecraft.factions.struct.Relation;

import org.bukkit.OfflinePlayer;

import standin.StandInAllies;

public abstract class FPlayers {
    public static FPlayers getInstance() {
        // A new FPlayers object on each call, where the Factions plug-ins hand back one shared
        // instance.
        return new FPlayers() {
            public FPlayer getByOfflinePlayer(OfflinePlayer player) {
                return new Member(StandInAllies.of("Factions").group(player.getUniqueId()));
            }
        };
    }

    public abstract FPlayer getByOfflinePlayer(OfflinePlayer player);

    private static int relation(String group, RelationParticipator that) {
        return StandInAllies.of("Factions").relation(group, that instanceof Member ? ((Member) that).group : ((Group) that).group);
    }

    private static class Member implements FPlayer {
        final String group;

        Member(String group) {
            this.group = group;
        }

        public Faction getFaction() {
            return new Group(group);
        }

        public Relation getRelationTo(RelationParticipator that) {
            return Relation.values()[relation(group, that)];
        }
    }

    private static class Group implements Faction {
        final String group;

        Group(String group) {
            this.group = group;
        }

        public com.massivecraft.factions.perms.Relation getRelationTo(RelationParticipator that) {
            return com.massivecraft.factions.perms.Relation.values()[relation(group, that)];
        }
    }
}
