/*
 * Pairs a player with a turret, a long timestamp and a name string. All four are set in the
 * constructor and can be replaced through setters, with no checks or derived values. Note that the
 * constructor takes the name before the turret, which is not the order the fields are declared in.
 */
package ct.ajneb97.model;

import org.bukkit.entity.Player;

public class PlayerHologram {

    private Player player;
    /**
     * Stored and returned as given; nothing here reads or updates it on its own.
     */
    private long holographicDisplaysTimestamp;
    private PlayerTurret playerTurret;
    private String cmiName;

    public PlayerHologram(Player player,long holographicDisplaysTimestamp,String cmiName,PlayerTurret playerTurret) {
        this.player = player;
        this.holographicDisplaysTimestamp = holographicDisplaysTimestamp;
        this.playerTurret = playerTurret;
        this.cmiName = cmiName;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public long getHolographicDisplaysTimestamp() {
        return holographicDisplaysTimestamp;
    }

    public void setHolographicDisplaysTimestamp(long holographicDisplaysTimestamp) {
        this.holographicDisplaysTimestamp = holographicDisplaysTimestamp;
    }

    public PlayerTurret getPlayerTurret() {
        return playerTurret;
    }

    public void setPlayerTurret(PlayerTurret playerTurret) {
        this.playerTurret = playerTurret;
    }

    public String getCmiName() {
        return cmiName;
    }

    public void setCmiName(String cmiName) {
        this.cmiName = cmiName;
    }
}
