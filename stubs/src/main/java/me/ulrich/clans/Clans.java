// Stand-in for UltimateClans' main class: the plug-in instance that installPlugin("UltimateClans", ...) registers, a UClans.
package me.ulrich.clans;

import me.ulrich.clans.api.ClanAPIManager;
import me.ulrich.clans.api.PlayerAPIManager;
import me.ulrich.clans.packets.interfaces.UClans;

import standin.StandInPlugin;

public final class Clans extends StandInPlugin implements UClans {
    public Clans(String name, String version) {
        super(name, version);
    }

    public ClanAPIManager getClanAPI() {
        return new ClanAPIManager();
    }

    public PlayerAPIManager getPlayerAPI() {
        return new PlayerAPIManager();
    }
}
