/*
 * One entry of a menu: an item with its type, display name and lore, the slots it fills, plus an
 * inventory name and a list of commands tied to it.
 */
package ct.ajneb97.model;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ItemInventoryTurret {

    /**
     * One item may fill several slots, each listed here.
     */
    private List<Integer> slots;
    private String type;
    private ItemStack item;
    private String name;
    private List<String> lore;
    private String openInventory;
    private List<String> commands;

    public ItemInventoryTurret(List<Integer> slots, String type, ItemStack item, String name, List<String> lore,
                               String openInventory, List<String> commands) {
        this.slots = slots;
        this.type = type;
        this.item = item;
        this.name = name;
        this.lore = lore;
        this.openInventory = openInventory;
        this.commands = commands;
    }

    public List<Integer> getSlots() {
        return slots;
    }

    public String getType() {
        return type;
    }

    public ItemStack getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public List<String> getLore() {
        return lore;
    }

    public String getOpenInventory() {
        return openInventory;
    }

    public List<String> getCommands() {
        return commands;
    }
}
