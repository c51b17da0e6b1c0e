// Stand-in for WorldGuard's DefaultDomain (com.sk89q.worldguard.domains).
package com.sk89q.worldguard.domains;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DefaultDomain {

    private final Set<UUID> uniqueIds = new HashSet<>();

    public void addPlayer(UUID uniqueId) {
        uniqueIds.add(uniqueId);
    }

    public Set<UUID> getUniqueIds() {
        return uniqueIds;
    }
}
