// Stand-in host: an inventory; reads give the stored stacks themselves (as the server's mirrors), writes store copies.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final ItemStack[] items;

    public StandInInventory(int size) {
        this.items = new ItemStack[size];
    }

    /** Slots addItem, removeItem and firstEmpty use. */
    protected int storageSize() {
        return items.length;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    /** Null for an empty slot; a stack whose amount dropped to 0 empties its slot. */
    @Override
    public ItemStack getItem(int index) {
        if (items[index] != null && items[index].getAmount() <= 0) {
            items[index] = null;
        }
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) {
            if (getItem(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /** Bukkit's way: fill similar stacks first, then empty slots; what does not fit is returned. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < add.length; i++) {
            // A null element throws NullPointerException here, while the server's addItem rejects
            // null elements with IllegalArgumentException.
            ItemStack item = add[i].clone();
            for (int slot = 0; slot < storageSize() && item.getAmount() > 0; slot++) {
                ItemStack stack = getItem(slot);
                if (stack != null && stack.isSimilar(item)) {
                    int moved = Math.min(item.getAmount(), stack.getMaxStackSize() - stack.getAmount());
                    if (moved > 0) {
                        stack.setAmount(stack.getAmount() + moved);
                        item.setAmount(item.getAmount() - moved);
                    }
                }
            }
            int free;
            while (item.getAmount() > 0 && (free = firstEmpty()) != -1) {
                ItemStack stack = item.clone();
                stack.setAmount(Math.min(item.getAmount(), item.getMaxStackSize()));
                setItem(free, stack);
                item.setAmount(item.getAmount() - stack.getAmount());
            }
            if (item.getAmount() > 0) {
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    /** Bukkit's way: take from similar stacks in slot order; what could not be taken is returned. */
    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < remove.length; i++) {
            ItemStack item = remove[i];
            int toDelete = item.getAmount();
            for (int slot = 0; slot < storageSize() && toDelete > 0; slot++) {
                ItemStack stack = getItem(slot);
                if (stack != null && item.isSimilar(stack)) {
                    int taken = Math.min(toDelete, stack.getAmount());
                    stack.setAmount(stack.getAmount() - taken);
                    toDelete -= taken;
                }
            }
            if (toDelete > 0) {
                item.setAmount(toDelete);
                leftover.put(i, item);
            }
        }
        return leftover;
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }
}
