/*
 * Holds one configured menu: its name, title, slot count and the items placed in it.
 */
package ct.ajneb97.model;

import java.util.ArrayList;

public class InventoryTurret {

    private String name;
    private String title;
    private int slots;
    private ArrayList<ItemInventoryTurret> items;

    public InventoryTurret(String name, String title, int slots, ArrayList<ItemInventoryTurret> items) {
        this.name = name;
        this.title = title;
        this.slots = slots;
        // The list is kept as passed, not copied, so later changes to it by its owner show here.
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getSlots() {
        return slots;
    }

    public ArrayList<ItemInventoryTurret> getItems() {
        return items;
    }
}
