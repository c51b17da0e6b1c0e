// Stand-in for KingdomsX's KingdomPlayer over standin.StandInAllies.of("Kingdoms"): kingdoms are group names.
package org.kingdoms.constants.player;

import java.util.UUID;

import org.kingdoms.constants.group.Kingdom;

import standin.StandInAllies;

public class KingdomPlayer {
    private final UUID id;

    private KingdomPlayer(UUID id) {
        this.id = id;
    }

    public static KingdomPlayer getKingdomPlayer(UUID id) {
        return new KingdomPlayer(id);
    }

    public Kingdom getKingdom() {
        String name = StandInAllies.of("Kingdoms").group(id);
        return name == null ? null : new Kingdom(name);
    }
}
