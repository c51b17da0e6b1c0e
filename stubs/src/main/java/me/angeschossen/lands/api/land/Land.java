// Stand-in for Lands' Land: only what ComplexTurrets calls.
package me.angeschossen.lands.api.land;

import java.util.UUID;

import me.angeschossen.lands.api.nation.Nation;

public interface Land {
    boolean isTrusted(UUID playerUID);

    Nation getNation();
}
