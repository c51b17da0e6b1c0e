// Stand-in host: a player known by UUID who is not online.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class StandInOfflinePlayer implements OfflinePlayer {
    private final StandInServer server;
    private final UUID uuid;

    public StandInOfflinePlayer(StandInServer server, UUID uuid) {
        this.server = server;
        this.uuid = uuid;
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    /**
     * Always null here, whereas the server gives the name last seen for a player who has joined
     * before.
     */
    @Override
    public String getName() {
        return null;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(uuid);
    }

    @Override
    public boolean isOp() {
        return false;
    }
}
