// Stand-in host: a player's inventory: 0-35 storage (0-8 hotbar), 36-39 boots to helmet, 40 off hand.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    public StandInPlayerInventory() {
        super(41);
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    /** As the server's mirrors: an AIR stack for an empty hand. */
    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(0);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack item = getItem(40);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    /** The stand-in's players always hold hotbar slot 0. */
    public int getHeldItemSlot() {
        // Always 0, unlike Bukkit, which returns the player's selected hotbar slot.
        return 0;
    }
}
