// Stand-in host: the equipment of a living entity, kept in the player's inventory for players.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

/** Slots 0-3 boots, leggings, chestplate, helmet, 4 off hand, 5 main hand: a player's 36-40 and held slot. */
public class StandInEquipment implements EntityEquipment {
    private final StandInPlayerInventory inventory;
    private final ItemStack[] slots = new ItemStack[6];

    public StandInEquipment(StandInPlayerInventory inventory) {
        this.inventory = inventory;
    }

    /** As the server's mirrors: the stored stack itself, or an AIR stack for an empty slot. */
    private ItemStack get(int slot) {
        ItemStack item = inventory == null ? slots[slot]
                : inventory.getItem(slot == 5 ? inventory.getHeldItemSlot() : 36 + slot);
        return item == null || item.getAmount() <= 0 ? new ItemStack(Material.AIR, 0) : item;
    }

    private void set(int slot, ItemStack item) {
        if (inventory == null) {
            slots[slot] = item == null ? null : item.clone();
        } else {
            inventory.setItem(slot == 5 ? inventory.getHeldItemSlot() : 36 + slot, item);
        }
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        set(5, item);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        set(4, item);
    }

    @Override
    public ItemStack getHelmet() {
        return get(3);
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        set(3, helmet);
    }

    @Override
    public ItemStack getChestplate() {
        return get(2);
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        set(2, chestplate);
    }

    @Override
    public ItemStack getLeggings() {
        return get(1);
    }

    @Override
    public void setLeggings(ItemStack leggings) {
        set(1, leggings);
    }

    @Override
    public ItemStack getBoots() {
        return get(0);
    }

    @Override
    public void setBoots(ItemStack boots) {
        set(0, boots);
    }
}
