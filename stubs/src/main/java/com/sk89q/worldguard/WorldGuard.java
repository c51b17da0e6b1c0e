// Stand-in for WorldGuard 7's entry point (com.sk89q.worldguard.WorldGuard).
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {

    private static final WorldGuard INSTANCE = new WorldGuard();

    private final RegionContainer regionContainer = new RegionContainer() {
    };

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuardPlatform getPlatform() {
        return () -> regionContainer;
    }
}
