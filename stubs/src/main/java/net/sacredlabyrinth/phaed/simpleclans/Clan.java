// Stand-in for SimpleClans' Clan: only what ComplexTurrets calls.
package net.sacredlabyrinth.phaed.simpleclans;

import standin.StandInAllies;

public class Clan {
    private final String tag;

    public Clan(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAlly(String tag) {
        return StandInAllies.of("SimpleClans").relation(this.tag, tag) == 1;
    }
}
