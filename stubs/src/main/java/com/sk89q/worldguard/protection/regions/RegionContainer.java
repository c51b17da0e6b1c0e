// Stand-in for WorldGuard 7's RegionContainer (com.sk89q.worldguard.protection.regions).
package com.sk89q.worldguard.protection.regions;

public abstract class RegionContainer {

    public RegionQuery createQuery() {
        return new RegionQuery();
    }
}
