/*
 * Describes an item for a turret: its id, display name, lore, item type and custom model data
 * value, stored as given.
 */
package ct.ajneb97.model.estructura;

import java.util.List;

public class TurretItem {

    private String id;
    private String name;
    private List<String> lore;
    private TurretItemType type;
    private int customModelData;

    public TurretItem(String id, String name, List<String> lore, TurretItemType type, int customModelData) {
        this.id = id;
        this.name = name;
        this.lore = lore;
        this.type = type;
        this.customModelData = customModelData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getLore() {
        return lore;
    }

    public TurretItemType getType() {
        return type;
    }

    public int getCustomModelData() {
        return customModelData;
    }
}
