// Stand-in host: what a player has open: a top inventory over the player's own.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInInventoryView extends InventoryView {
    private final HumanEntity player;
    private final StandInInventory top;

    public StandInInventoryView(HumanEntity player, StandInInventory top) {
        this.player = player;
        this.top = top;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    /** As the server's view: an empty slot reads as an AIR stack. */
    @Override
    public ItemStack getItem(int slot) {
        ItemStack item = super.getItem(slot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }
}
