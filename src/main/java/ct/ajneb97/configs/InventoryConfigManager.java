/*
 * Turns the inventories section of config.yml into menu definitions. Each named inventory gets its
 * title, size and items, and each item has slots plus either a type or plain display data with
 * actions. The complete list is built first and then handed to the inventory manager in one call.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.model.InventoryTurret;
import ct.ajneb97.model.ItemInventoryTurret;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class InventoryConfigManager {

    private ComplexTurrets plugin;

    public InventoryConfigManager(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    public void recargar() {
        FileConfiguration config = plugin.getConfig();
        ArrayList<InventoryTurret> inventories = new ArrayList<InventoryTurret>();
        // config.yml must contain inventories, and each inventory an items section;
        // getConfigurationSection returns null otherwise and the loop throws.
        for (String name : config.getConfigurationSection("inventories").getKeys(false)) {
            String path = "inventories." + name;
            ArrayList<ItemInventoryTurret> items = new ArrayList<ItemInventoryTurret>();
            for (String key : config.getConfigurationSection(path + ".items").getKeys(false)) {
                String itemPath = path + ".items." + key;
                // A missing slots list reads as an empty list.
                List<Integer> slots = config.getIntegerList(itemPath + ".slots");
                // A typed entry is built by InventoryManager; the rest is read for plain items only.
                String type = config.getString(itemPath + ".type");
                ItemStack item = null;
                String itemName = null;
                List<String> lore = null;
                String openInventory = null;
                List<String> commands = null;
                // A typed entry keeps item, name, lore, action and commands all null.
                if (type == null) {
                    item = ItemManager.crearItemInventory(config.getString(itemPath + ".id"));
                    itemName = config.getString(itemPath + ".name");
                    // Absent lore or commands keys leave null rather than an empty list.
                    if (config.contains(itemPath + ".lore")) {
                        lore = config.getStringList(itemPath + ".lore");
                    }
                    openInventory = config.getString(itemPath + ".open_inventory");
                    if (config.contains(itemPath + ".commands")) {
                        commands = config.getStringList(itemPath + ".commands");
                    }
                }
                items.add(new ItemInventoryTurret(slots, type, item, itemName, lore, openInventory, commands));
            }
            // A missing size reads as 0 and a missing title as null.
            inventories.add(new InventoryTurret(name, config.getString(path + ".title"), config.getInt(path + ".size"), items));
        }
        // Called only after every inventory has parsed, so an exception midway leaves the
        // manager's menus untouched.
        plugin.getInventoryManager().setInventories(inventories);
    }
}
