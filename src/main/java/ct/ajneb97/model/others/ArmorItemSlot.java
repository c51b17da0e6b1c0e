package ct.ajneb97.model.others;

import org.bukkit.inventory.ItemStack;

/**
 * A worn item and the name of its slot (HELMET, CHESTPLATE, LEGGINGS, BOOTS).
 */
public class ArmorItemSlot {

    private ItemStack item;
    private String slot;

    /**
     * Holds the ItemStack by reference, not a copy.
     */
    public ArmorItemSlot(ItemStack item, String slot) {
        this.item = item;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return item;
    }

    public String getSlot() {
        return slot;
    }
}
