/*
 * Groups a player's UUID, kept as a string, with a name and the list of that player's turrets,
 * which is kept as passed, not copied.
 */
package ct.ajneb97.model;

import java.util.ArrayList;

public class PlayerData {

    private String uuid;
    private String name;
    private ArrayList<PlayerTurret> turrets;

    public PlayerData(String uuid, String name, ArrayList<PlayerTurret> turrets) {
        this.uuid = uuid;
        this.name = name;
        this.turrets = turrets;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PlayerTurret> getTurrets() {
        return turrets;
    }
}
