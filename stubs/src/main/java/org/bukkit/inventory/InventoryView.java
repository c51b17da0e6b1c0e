// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    public final Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot == -1) {
            return null;
        }
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            throw new IllegalArgumentException("Slot " + rawSlot + " is out of bounds of " + countSlots());
        }
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    /** Raw slots past the top inventory are the 27 storage slots, then the hotbar. */
    public final int convertSlot(int rawSlot) {
        int slot = rawSlot - getTopInventory().getSize();
        return slot < 0 ? rawSlot : slot >= 27 ? slot - 27 : slot + 9;
    }

    /**
     * This stub yields only OUTSIDE, QUICKBAR or CONTAINER, whatever the inventory type; Spigot
     * also gives RESULT, CRAFTING, ARMOR and FUEL slots depending on the view's type.
     */
    public final InventoryType.SlotType getSlotType(int slot) {
        return slot < 0 ? InventoryType.SlotType.OUTSIDE : slot >= countSlots() - 14
                ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
    }

    public final int countSlots() {
        return getTopInventory().getSize() + getBottomInventory().getSize();
    }
}
