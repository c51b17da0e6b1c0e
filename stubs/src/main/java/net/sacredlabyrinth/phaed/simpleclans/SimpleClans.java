// Stand-in for SimpleClans' main class: only getInstance().getClanManager().
package net.sacredlabyrinth.phaed.simpleclans;

import net.sacredlabyrinth.phaed.simpleclans.managers.ClanManager;

public class SimpleClans {
    public static SimpleClans getInstance() {
        // New on each call; SimpleClans returns its one running plug-in instance.
        return new SimpleClans();
    }

    public ClanManager getClanManager() {
        return new ClanManager();
    }
}
