/*
 * Builds the chest GUIs that players open for their turrets, tracks who is viewing which turret,
 * and carries out the actions those GUIs offer. openInventory fills a Bukkit inventory from an
 * InventoryTurret layout and tags each item with string tags such as its item type, linked
 * inventory or command list, then records a PlayerInventory linking viewer, layout name and
 * turret. updateAmmoInventory later finds that record by turret to edit the open view, and
 * removePlayerInventory drops it. upgradeTurret, destroyTurret, saveAmmo and executeItemCommands
 * act on the turret or player when tagged items are used.
 */
package ct.ajneb97.managers;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.model.InventoryTurret;
import ct.ajneb97.model.ItemInventoryTurret;
import ct.ajneb97.model.PlayerInventory;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretItemType;
import ct.ajneb97.model.estructura.TurretUpgrade;
import ct.ajneb97.model.estructura.UpgradeItemCost;
import ct.ajneb97.utils.UtilsEffects;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryManager {

    /**
     * Holds one record per opened GUI. addPlayerInventory does not check for duplicates, and the
     * lookups return the first match.
     */
    private ArrayList<PlayerInventory> players;
    /**
     * GUI layouts, matched by exact, case-sensitive name in getInventoryByName. setInventories
     * replaces the whole list.
     */
    private ArrayList<InventoryTurret> inventories;
    private ComplexTurrets plugin;

    public InventoryManager(ComplexTurrets plugin){
        this.players = new ArrayList<PlayerInventory>();
        this.inventories = new ArrayList<InventoryTurret>();
        this.plugin = plugin;
    }

    public ArrayList<InventoryTurret> getInventories() {
        return inventories;
    }

    public void setInventories(ArrayList<InventoryTurret> inventories) {
        this.inventories = inventories;
    }

    /**
     * Linear search that returns the first layout whose name equals the argument, or null when
     * none matches.
     */
    public InventoryTurret getInventoryByName(String name){
        for(InventoryTurret inv : inventories){
            if(inv.getName().equals(name)){
                return inv;
            }
        }
        return null;
    }

    public void addPlayerInventory(PlayerInventory playerInventory){
        players.add(playerInventory);
    }

    /**
     * Returns the first record whose viewer equals p, or null if p has no recorded GUI.
     */
    public PlayerInventory getPlayerInventory(Player p){
        for(PlayerInventory iPlayer : players){
            if(iPlayer.getPlayer().equals(p)){
                return iPlayer;
            }
        }
        return null;
    }

    /**
     * Reverse lookup by turret. If two players have the same turret open, only the earlier record
     * is found, so only that viewer's GUI is updated.
     */
    public PlayerInventory getPlayerInventory(PlayerTurret playerTurret) {
        for(PlayerInventory iPlayer : players){
            if(iPlayer.getTurret().equals(playerTurret)){
                return iPlayer;
            }
        }
        return null;
    }

    public void removePlayerInventory(Player p){
        // Walks backwards so that removing an element does not shift an unvisited index. Every
        // record for p is removed, not just the first.
        for(int i=players.size()-1; i >= 0; i--){
            if(players.get(i).getPlayer().equals(p)){
                players.remove(i);
            }
        }
    }

    /**
     * Fills a fresh inventory with the layout's slot count and coloured title. Each layout entry
     * is handled by its type: stored ammo, whitelisted player heads, a named status or action
     * item, or a plain configured item. The record is added only after the inventory is opened.
     */
    public void openInventory(Player p, PlayerTurret playerTurret,InventoryTurret inventoryTurret){
        FileConfiguration config = plugin.getConfig();
        FileConfiguration mensajes = plugin.getMessages();

        Inventory inv = Bukkit.createInventory(null, inventoryTurret.getSlots(),
                MensajesManager.getMensajeColor(inventoryTurret.getTitle()));
        TurretsManager turretsManager = plugin.getTurretsManager();
        ItemManager itemManager = plugin.getItemManager();
        Turret turret = turretsManager.getTurret(playerTurret.getTurretName());
        int level = playerTurret.getTurretLevel();

        for(ItemInventoryTurret item : inventoryTurret.getItems()){
            List<Integer> slots = item.getSlots();
            String type = item.getType();

            // The ammo item is built once and cloned per slot, so each stack can take its own
            // amount.
            if(type != null && type.equals("ammo_item")){
                int ammo = playerTurret.getAmmo();
                ItemStack itemAmmo = itemManager.createTurretItem(p, turret, TurretItemType.AMMUNITION, 0);
                ItemManager.setTagStringItem(itemAmmo, "complex_turrets_item_type",type);

                if(ammo != 0){
                    // Añadir municion al inventario
                    for(int slot:slots){
                        // Stored ammo is spread over the entry's slots in order, in stacks of at
                        // most 64. For example, 150 ammo over slots [10,11,12,13] gives 64, 64 and
                        // 22, and slot 13 stays empty.
                        if(ammo >= 64) {
                            ItemStack itemAmmoCopy = itemAmmo.clone();
                            itemAmmoCopy.setAmount(64);
                            inv.setItem(slot, itemAmmoCopy);
                            ammo -= 64;
                        }else if(ammo == 0){
                            break;
                        }else{
                            ItemStack itemAmmoCopy = itemAmmo.clone();
                            itemAmmoCopy.setAmount(ammo);
                            inv.setItem(slot, itemAmmoCopy);
                            ammo = 0;
                            break;
                        }
                    }
                }
            }else if(type != null && type.equals("whitelist_player_item")){
                List<String> whitelistedPlayers = playerTurret.getWhitelistedPlayers();
                // cantidad counts the names still to place and cant indexes the next name. With 3
                // names and 5 slots, the last two slots stay empty, and the loop stops once either
                // the names or the slots run out.
                int cantidad = whitelistedPlayers.size();
                int cant = 0;

                for(int slot:slots){
                    if(cantidad <= 0){
                        break;
                    }

                    String player = whitelistedPlayers.get(cant);
                    ItemStack it = ItemManager.crearItemConfig(config, "items.whitelist_player_item");
                    ItemMeta meta = it.getItemMeta();
                    meta.setDisplayName(meta.getDisplayName().replace("%player%", player));
                    it.setItemMeta(meta);
                    // The player name is stored on the item itself, so a click can tell which
                    // whitelisted player it stands for.
                    ItemManager.setTagStringItem(it, "complex_turrets_whitelisted_player_name", player);
                    ItemManager.setTagStringItem(it, "complex_turrets_item_type", type);
                    inv.setItem(slot, it);

                    cantidad--;
                    cant++;
                }
            }else{
                // cont is the position of the current slot within this entry, starting at 0. It is
                // passed on to getItemByType.
                int cont = -1;
                for(int slot:slots){
                    cont++;
                    //Default items
                    ItemStack it = null;
                    if(type != null){
                        it = getItemByType(type, p, turret, level, itemManager, playerTurret, config, mensajes, cont);
                        // A null result means the item does not apply in this case, such as
                        // missing permission, a turret without ammo, or an unknown type. The slot
                        // is left empty.
                        if(it == null){
                            continue;
                        }
                    }else{
                        // Cloned so that the per-slot name and lore changes never alter the
                        // layout's template item.
                        it = item.getItem().clone();
                        ItemMeta itemMeta = it.getItemMeta();
                        if(item.getName() != null){
                            itemMeta.setDisplayName(MensajesManager.getMensajeColor(item.getName()));
                        }
                        if(item.getLore() != null){
                            // The lore is copied before colouring so that the stored lore keeps
                            // its raw text.
                            List<String> lore = new ArrayList<String>(item.getLore());
                            for(int b=0; b<lore.size();b++){
                                lore.set(b, MensajesManager.getMensajeColor(lore.get(b)));
                            }
                            itemMeta.setLore(lore);
                        }
                        it.setItemMeta(itemMeta);

                        //Open inventory
                        if(item.getOpenInventory() != null){
                            ItemManager.setTagStringItem(it, "complex_turrets_open_inventory", item.getOpenInventory());
                        }
                        List<String> commands = item.getCommands();
                        if(commands != null && !commands.isEmpty()){
                            // Commands are joined with "|" into one tag, and executeItemCommands
                            // splits on the same character. For example, ["say hi","msg %player%
                            // done"] becomes "say hi|msg %player% done". A command that itself
                            // contains "|" would be split in two.
                            String finalCommand = "";
                            for(int c=0;c<commands.size();c++){
                                if(c == commands.size()-1){
                                    finalCommand+=commands.get(c);
                                }else{
                                    finalCommand+=commands.get(c)+"|";
                                }
                            }
                            ItemManager.setTagStringItem(it, "complex_turrets_item_commands", finalCommand);
                        }
                    }
                    inv.setItem(slot, it);
                }
            }
        }


        p.openInventory(inv);
        // This record is what getPlayerInventory and updateAmmoInventory use later to find the
        // viewer and the turret.
        addPlayerInventory(new PlayerInventory(p,inventoryTurret.getName(),playerTurret));
    }

    /**
     * Maps a layout type to an item from the config section "items.<type>". Toggle items show the
     * turret's current flag through crearItemStatusConfig. A type not in the switch returns null,
     * and each non-null result is tagged with its type so that clicks can be identified.
     */
    public ItemStack getItemByType(String type, Player p, Turret turret, int level, ItemManager itemManager,
                                   PlayerTurret playerTurret, FileConfiguration config, FileConfiguration mensajes,
                                   int cont){
        ItemStack it = null;
        switch (type){
            case "attack_animals_item":
                it = ItemManager.crearItemStatusConfig(config, mensajes, "items." + type, playerTurret.isAttackAnimals());
                break;
            case "attack_monsters_item":
                it = ItemManager.crearItemStatusConfig(config, mensajes, "items." + type, playerTurret.isAttackMonsters());
                break;
            case "attack_others_item":
                it = ItemManager.crearItemStatusConfig(config, mensajes, "items." + type, playerTurret.isAttackOthers());
                break;
            case "attack_players_item":
                it = ItemManager.crearItemStatusConfig(config, mensajes, "items." + type, playerTurret.isAttackPlayers());
                break;
            case "delete_turret_item":
                it = ItemManager.crearItemConfig(config, "items." + type);
                break;
            case "infinite_ammo_item":
                // The infinite-ammo toggle is shown only to ops or holders of either permission.
                // For everyone else the result is null and the slot stays empty.
                if(p.isOp() || p.hasPermission("complexturrets.admin") ||
                        p.hasPermission("complexturrets.infiniteammo")) {
                    it = ItemManager.crearItemStatusConfig(config, mensajes, "items." + type, playerTurret.isInfiniteAmmo());
                }
                break;
            case "priority_item":
                it = ItemManager.crearItemPriorityConfig(config, "items." + type, playerTurret.getPriority());
                break;
            case "whitelisted_players_item":
                it = ItemManager.crearItemWhitelistConfig(config, "items." + type, playerTurret);
                break;
            case "whitelist_apply_item":
                it = ItemManager.crearItemConfig(config, "items." + type);
                break;
            case "whitelist_add_player_item":
                it = ItemManager.crearItemConfig(config, "items." + type);
                break;
            case "turret_status_item":
                it = ItemManager.crearItemStatusConfig(config, mensajes, "items."+type,
                        playerTurret.isEnabled());
                break;
            case "turret_ammo_item":
                // Only turrets that need ammunition show the ammo item. Its lore is filled in
                // right away with the current count.
                if(turret.isRequireAmmunition()) {
                    it = ItemManager.crearItemConfig(config, "items." + type);
                    updateItemAmmoOptions(playerTurret, it);
                }
                break;
            case "turret_upgrade":
                boolean lastUpgrade = false;
                TurretItemType turretItemType;
                // With no upgrade after the current level, the LAST_UPGRADE form is used. The int
                // tag records this as 1 or 0.
                if(turret.getNextUpgrade(level) == null){
                    turretItemType = TurretItemType.LAST_UPGRADE;
                    lastUpgrade = true;
                }else{
                    turretItemType = TurretItemType.UPGRADE;
                }
                it = itemManager.createTurretItem(p, turret, turretItemType, level);
                ItemManager.setTagIntItem(it,"complex_turrets_last_upgrade",lastUpgrade ? 1 : 0);
                break;
        }
        if(it != null){
            ItemManager.setTagStringItem(it, "complex_turrets_item_type",type);
        }
        return it;
    }

    /**
     * Rebuilds the item's lore from the main config template, putting the ammo count, or "∞" for
     * infinite ammo, in place of %ammo%. For example, "Ammo: %ammo%" with 37 ammo becomes "Ammo:
     * 37". The template list is copied so that the replacement never alters it.
     */
    private void updateItemAmmoOptions(PlayerTurret playerTurret, ItemStack item){
        List<String> lore = new ArrayList<>(plugin.getConfigsManager().getMainConfigManager().getTurretAmmoItemLore());
        String ammoString = "";
        if(playerTurret.isInfiniteAmmo()){
            ammoString = "∞";
        }else{
            ammoString = playerTurret.getAmmo()+"";
        }

        // Añadir lore actualizado
        ItemMeta itemMeta = item.getItemMeta();

        for(int i = 0; i < lore.size(); i++){
            lore.set(i, MensajesManager.getMensajeColor(lore.get(i).replace("%ammo%", ammoString)));
        }
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
    }

    /**
     * Checks every cost before taking anything, so a failed check leaves the player's money and
     * items untouched. The turret must have a next upgrade, because a null from getNextUpgrade
     * would fail on getMoneyCost. Returns true only when the upgrade was applied.
     */
    public boolean upgradeTurret(Player p, PlayerTurret playerTurret){
        String turretName = playerTurret.getTurretName();
        Turret turret = plugin.getTurretsManager().getTurret(turretName);
        FileConfiguration mensajes = plugin.getMessages();
        FileConfiguration config = plugin.getConfig();
        MensajesManager mensajesManager = plugin.getMensajesManager();
        ItemManager itemManager = plugin.getItemManager();

        boolean correct = false;
        TurretUpgrade turretUpgrade = turret.getNextUpgrade(playerTurret.getTurretLevel());
        Economy eco = plugin.getDependencyManager().getEconomy();
        int moneyCost = turretUpgrade.getMoneyCost();
        // A money cost of 0 skips the economy entirely, so such upgrades work even when no economy
        // is available. A non-zero cost with no economy fails the check.
        if(moneyCost != 0){
            if(eco != null && eco.getBalance(p) >= moneyCost){
                correct = true;
            }
            if(!correct){
                mensajesManager.enviarMensaje(p, mensajes.getString("noEnoughMoney"), true);
                return false;
            }
        }

        boolean itemsCost = false;
        ArrayList<UpgradeItemCost> itemCostList = turretUpgrade.getItemCost();
        if(!itemCostList.isEmpty()){
            itemsCost = true;
        }
        // Each item cost is compared with what the player holds, and one shortfall aborts the
        // upgrade with a message.
        for(UpgradeItemCost itemCost : itemCostList){
            int amount = itemCost.getAmount();
            if(itemManager.getAmountItemCost(p, itemCost) < amount){
                mensajesManager.enviarMensaje(p, mensajes.getString("noEnoughItems"), true);
                return false;
            }
        }

        // Payment happens only here, after all checks have passed. At this point eco is non-null
        // whenever moneyCost is non-zero.
        if(moneyCost != 0){
            eco.withdrawPlayer(p, moneyCost);
        }
        if(itemsCost){
            for(UpgradeItemCost itemCost : itemCostList) {
                itemManager.removeItemCost(p, itemCost);
            }
        }

        // Computed before upgrade() runs so the message shows the new level. For example, level 2
        // gives "3".
        int level = playerTurret.getTurretLevel() + 1;
        playerTurret.upgrade(plugin);
        plugin.getJugadorManager().updateInformationHologram(playerTurret);
        UtilsEffects.playSoundPlayer(p, config.getString("turret_upgrade_sound"));
        mensajesManager.enviarMensaje(p, mensajes.getString("turretUpgraded").replace("%level%",level+""), true);
        return true;
    }

    public boolean destroyTurret(Player p, PlayerTurret playerTurret) {
        FileConfiguration mensajes = plugin.getMessages();
        MensajesManager mensajesManager = plugin.getMensajesManager();

        // Ops and holders of either permission may remove a damaged turret. Everyone else needs
        // the turret at full health.
        if(!playerTurret.isMaxHealth() && !p.isOp() &&
                !p.hasPermission("complexturrets.admin") &&
                !p.hasPermission("complexturrets.destroynotfullhealth")){
            mensajesManager.enviarMensaje(p, mensajes.getString("turretRemoveIsNotFullHealth"),
                    true);
            return false;
        }

        String turretName = playerTurret.getTurretName();
        int ammo = playerTurret.getAmmo();
        int level = playerTurret.getTurretLevel();
        // Name, ammo, level and a cloned location are read before the turret is removed, so the
        // refund below uses the values from before removal.
        Location loc = playerTurret.getLocation().clone();
        World world =loc.getWorld();

        plugin.getJugadorManager().removeTurret(playerTurret.getLocation(), false);

        //Drop
        if(plugin.getConfig().getBoolean("receive_turret_on_destroy")){
            Turret turret = plugin.getTurretsManager().getTurret(turretName);
            ItemManager itemManager = plugin.getItemManager();

            ItemStack it = itemManager.createTurretItem(p, turret, TurretItemType.BLOCK, level);
            // firstEmpty() returns -1 when no slot is free, and the item is then dropped at the
            // turret's location instead of being given.
            if(p.getInventory().firstEmpty() == -1) {
                world.dropItemNaturally(loc, it);
            }else{
                p.getInventory().addItem(it);
            }

            if(ammo != 0){
                ItemStack itemAmmo = itemManager.createTurretItem(p, turret, TurretItemType.AMMUNITION, 0);
                // The ammo item is given or dropped once per stored unit, and fullness is checked
                // again on each pass. For example, 3 ammo means three add or drop calls, and later
                // ones may drop if the inventory fills partway.
                for(int i=0;i<ammo;i++){
                    if(p.getInventory().firstEmpty() == -1) {
                        world.dropItemNaturally(loc, itemAmmo);
                    }else{
                        p.getInventory().addItem(itemAmmo);
                    }
                }
            }
        }

        mensajesManager.enviarMensaje(p, mensajes.getString("turretRemoved"), true);
        return true;
    }

    /**
     * Sums the amounts of every stack carrying an ammunition id tag anywhere in the given
     * inventory, and replaces the turret's stored ammo with that sum. For example, stacks of 64
     * and 10 give 74, and no tagged stacks give 0.
     */
    public void saveAmmo(PlayerTurret playerTurret, Inventory inv){
        int ammo = 0;

        for (ItemStack item : inv.getContents()) {
            if (item != null) {
                String ammoId = ItemManager.getTagStringItem(item, "complex_turrets_ammunition_id");
                if (ammoId != null) {
                    ammo += item.getAmount();
                }
            }
        }
        playerTurret.setAmmo(ammo);
    }

    /**
     * Called with a turret whose ammo has changed. It does nothing unless someone is viewing that
     * turret, and it assumes the viewer's top inventory is the recorded turret GUI.
     */
    public void updateAmmoInventory(PlayerTurret playerTurret){
        // Buscar jugador que tiene el inventario abierto de la torreta
        PlayerInventory playerInventory = getPlayerInventory(playerTurret);
        if(playerInventory == null) return;

        Player p = playerInventory.getPlayer();

        if(playerInventory.getInventoryType().equals("ammunition")){ //Ammo GUI
            Inventory inv = p.getOpenInventory().getTopInventory();

            // In the ammo GUI, one unit is taken from the ammo stack in the highest slot, and the
            // slot is cleared when its last unit goes. Only one stack is touched per call.
            for (int i = inv.getContents().length - 1; i >= 0; i--) {
                ItemStack item = inv.getItem(i);
                if(item != null) {
                    String type = ItemManager.getTagStringItem(item, "complex_turrets_item_type");
                    if(type != null && type.equals("ammo_item")){
                        if(item.getAmount() == 1){
                            inv.setItem(i, null);
                        }else{
                            item.setAmount(item.getAmount()-1);
                        }
                        break;
                    }
                }
            }
        } else { //Main turret GUI
            Inventory inv = p.getOpenInventory().getTopInventory();
            // In the main GUI, only the first turret_ammo_item found from the end is refreshed,
            // through updateItemAmmoOptions.
            for (int i = inv.getContents().length - 1; i >= 0; i--) {
                ItemStack item = inv.getItem(i);
                if(item != null) {
                    String type = ItemManager.getTagStringItem(item, "complex_turrets_item_type");
                    if(type != null && type.equals("turret_ammo_item")){
                        updateItemAmmoOptions(playerTurret, item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs the "|"-separated commands stored on a clicked item and reports whether the item
     * carried any.
     */
    public boolean executeItemCommands(ItemStack item, Player p){
        String commands = ItemManager.getTagStringItem(item, "complex_turrets_item_commands");
        if(commands != null){
            String[] commandsArray = commands.split("\\|");

            ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
            for(String command : commandsArray){
                // Entries that begin with "msg %player% " send the rest of the text, coloured, to
                // the clicking player, and no further placeholders are replaced in it. Every other
                // entry runs as the console, with each %player% replaced by the player's name.
                if(command.startsWith("msg %player% ")){
                    p.sendMessage(MensajesManager.getMensajeColor(command.replace("msg %player% ", "")));
                }else{
                    Bukkit.dispatchCommand(consoleSender, command.replace("%player%", p.getName()));
                }
            }
            return true;
        }
        return false;
    }
}
