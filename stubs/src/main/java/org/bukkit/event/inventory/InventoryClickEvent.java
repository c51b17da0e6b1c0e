// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ClickType click;
    private final SlotType slotType;
    private final int rawSlot;

    /**
     * The action argument is dropped in this stub, unlike Spigot, whose getAction returns it.
     */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click,
            InventoryAction action) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
    }

    public Inventory getClickedInventory() {
        return getView().getInventory(rawSlot);
    }

    public SlotType getSlotType() {
        return slotType;
    }

    public ItemStack getCurrentItem() {
        return slotType == SlotType.OUTSIDE ? null : getView().getItem(rawSlot);
    }

    public int getSlot() {
        return getView().convertSlot(rawSlot);
    }

    public ClickType getClick() {
        return click;
    }
}
