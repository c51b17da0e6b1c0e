// Stand-in for UltimateClans' UClans, the interface its plug-in instance implements: only what ComplexTurrets calls.
package me.ulrich.clans.packets.interfaces;

import me.ulrich.clans.api.ClanAPIManager;
import me.ulrich.clans.api.PlayerAPIManager;

public interface UClans {
    ClanAPIManager getClanAPI();

    PlayerAPIManager getPlayerAPI();
}
