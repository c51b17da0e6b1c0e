// Stand-in for WorldGuard's ProtectedRegion (com.sk89q.worldguard.protection.regions): a region with
// owners; only the members ComplexTurrets and its tests call.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;

public abstract class ProtectedRegion {

    private final DefaultDomain owners = new DefaultDomain();

    // The id is not used here.
    protected ProtectedRegion(String id) {
    }

    public DefaultDomain getOwners() {
        return owners;
    }

    public abstract boolean contains(int x, int y, int z);
}
