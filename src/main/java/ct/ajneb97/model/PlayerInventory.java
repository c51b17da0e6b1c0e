/*
 * Records which turret a player has a given inventory open for, keyed by a free-form type string.
 * The fields are set in the constructor and changed only by setters.
 */
package ct.ajneb97.model;

import org.bukkit.entity.Player;

public class PlayerInventory {

    private Player player;
    /**
     * Any string is accepted, null included; the class does not check it.
     */
    private String inventoryType;
    private PlayerTurret turret;

    public PlayerInventory(Player player, String inventoryType,PlayerTurret turret) {
        this.player = player;
        this.inventoryType = inventoryType;
        this.turret = turret;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public String getInventoryType() {
        return inventoryType;
    }

    public void setInventoryType(String inventoryType) {
        this.inventoryType = inventoryType;
    }

    public PlayerTurret getTurret() {
        return turret;
    }

    public void setTurret(PlayerTurret turret) {
        this.turret = turret;
    }
}
