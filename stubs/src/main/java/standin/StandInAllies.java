// Stand-in for the ally plug-ins' own data: named groups (team, town, faction, land, clan, gang, kingdom) and alliances, per plug-in name and server.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

public class StandInAllies {
    private static final Map<Server, Map<String, StandInAllies>> SERVERS = new WeakHashMap<>();
    private final Map<UUID, String> groups = new HashMap<>();
    private final Map<String, UUID> names = new HashMap<>();
    private final Map<String, Set<String>> allies = new HashMap<>();

    public static synchronized StandInAllies of(String plugin) {
        return SERVERS.computeIfAbsent(Bukkit.getServer(), s -> new HashMap<>()).computeIfAbsent(plugin, p -> new StandInAllies());
    }

    public void join(OfflinePlayer player, String group) {
        groups.put(player.getUniqueId(), group);
        names.put(player.getName(), player.getUniqueId());
        allies.computeIfAbsent(group, g -> new HashSet<>());
    }

    public void ally(String group, String other) {
        allies.computeIfAbsent(group, g -> new HashSet<>()).add(other);
        allies.computeIfAbsent(other, g -> new HashSet<>()).add(group);
    }

    public String group(UUID member) {
        return groups.get(member);
    }

    public String group(String memberName) {
        return groups.get(names.get(memberName));
    }

    public Set<String> groups() {
        return new HashSet<>(allies.keySet());
    }

    public Set<String> allies(String group) {
        return new HashSet<>(allies.getOrDefault(group, new HashSet<>()));
    }

    /** 0: same group, 1: allied groups, 2: neither or no group. */
    public int relation(String group, String other) {
        return group == null || other == null ? 2 : group.equals(other) ? 0 : allies(group).contains(other) ? 1 : 2;
    }

    public Set<String> memberNames(String group) {
        Set<String> members = new HashSet<>();
        names.forEach((name, id) -> {
            if (group.equals(groups.get(id))) {
                members.add(name);
            }
        });
        return members;
    }
}
