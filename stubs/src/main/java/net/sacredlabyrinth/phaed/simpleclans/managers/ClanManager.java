// Stand-in for SimpleClans' ClanManager over standin.StandInAllies.of("SimpleClans").
package net.sacredlabyrinth.phaed.simpleclans.managers;

import java.util.UUID;

import net.sacredlabyrinth.phaed.simpleclans.Clan;

import standin.StandInAllies;

public class ClanManager {
    public Clan getClanByPlayerUniqueId(UUID playerUniqueId) {
        String tag = StandInAllies.of("SimpleClans").group(playerUniqueId);
        return tag == null ? null : new Clan(tag);
    }
}
