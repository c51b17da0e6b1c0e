/*
 * Handles clicks, closes and chat input for the turret menus. Each open menu is tracked by a
 * PlayerInventory record from InventoryManager that pairs the player with a menu type string and a
 * turret, and events from players without a record are ignored. Both click handlers run for every
 * click: inventoryClick blocks all item movement and dispatches on tags stored in the clicked
 * item, while inventoryClickAmmunition handles only the ammunition menu, where ammunition items
 * may move. Closing a menu saves ammunition and drops the record. While a whitelist_chat_inventory
 * record is set, the player's next chat line is read as a whitelist name.
 */
package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.managers.InventoryManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.model.ItemInventoryTurret;
import ct.ajneb97.model.PlayerInventory;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class InventoryListener implements Listener{
    private ComplexTurrets plugin;

    public InventoryListener(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    /**
     * The ammunition contents are saved from the closing top inventory before the record is
     * removed, because the record is what supplies the turret.
     */
    @EventHandler
    public void closeInventory(InventoryCloseEvent e){
        Player player = (Player) e.getPlayer();
        PlayerInventory playerInventory = plugin.getInventoryManager().getPlayerInventory(player);
        if(playerInventory != null && playerInventory.getInventoryType().equals("ammunition")){
            plugin.getInventoryManager().saveAmmo(playerInventory.getTurret(),e.getView().getTopInventory());
        }
        // The record is removed on every close, whatever the menu type.
        plugin.getInventoryManager().removePlayerInventory(player);
    }

    @EventHandler
    public void inventoryClick(InventoryClickEvent e){
        Player player = (Player) e.getWhoClicked();
        PlayerInventory playerInventory = plugin.getInventoryManager().getPlayerInventory(player);
        if(playerInventory == null){
            return;
        }
        String inventoryType = playerInventory.getInventoryType();
        ItemStack item = e.getCurrentItem();
        InventoryManager invManager = plugin.getInventoryManager();
        PlayerTurret turret = playerInventory.getTurret();

        // Returns before the cancel below so items in the ammunition menu can move; that menu is
        // handled by inventoryClickAmmunition.
        if(inventoryType.equals("ammunition")){
            return;
        }

        // Cancelled before the remaining checks, so even clicks in the player's own inventory
        // while a menu is open move nothing.
        e.setCancelled(true);

        if(item == null) {
            return;
        }
        if(e.getSlotType() == null) {
            return;
        }

        if(!e.getClickedInventory().equals(player.getOpenInventory().getTopInventory())){
            return;
        }

        if(item != null) {
            // An item tagged with a menu name opens that menu for the same turret and ends the
            // click, so its commands are not run.
            String inventoryByItem = ItemManager.getTagStringItem(item, "complex_turrets_open_inventory");
            if(inventoryByItem != null){
                invManager.openInventory(player,turret,invManager.getInventoryByName(inventoryByItem));
                return;
            }

            // Any other item runs its configured commands and handling continues, so one click can
            // both run commands and trigger the type action below.
            invManager.executeItemCommands(item,player);
        }

        //ITEM INFO
        String itemType = ItemManager.getTagStringItem(item,"complex_turrets_item_type");
        // Items with no type tag only navigate or run commands.
        if(itemType == null){
            return;
        }

        if(inventoryType.equals("main")) {
            if (itemType.equals("turret_options_item")) {
                invManager.openInventory(player, turret, invManager.getInventoryByName("options"));
                return;
            } else if (itemType.equals("turret_upgrade")) {
                int lastUpgrade = ItemManager.getTagIntItem(item, "complex_turrets_last_upgrade");
                // A non-zero complex_turrets_last_upgrade tag ends the click without trying an
                // upgrade.
                if (lastUpgrade != 0) {
                    return;
                }
                boolean upgrade = invManager.upgradeTurret(player, turret);
                // The menu is reopened only after a successful upgrade, redrawing it for the
                // turret's new state.
                if (upgrade) {
                    invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
                }
                return;
            } else if (itemType.equals("delete_turret_item")) {
                boolean destroy = invManager.destroyTurret(player, turret);
                if(destroy) {
                    player.closeInventory();
                }
                return;
            }
        }else if(inventoryType.equals("options")) {
            FileConfiguration messages = plugin.getMessages();
            MensajesManager mensajesManager = plugin.getMensajesManager();

            if (itemType.equals("whitelisted_players_item")) {
                invManager.openInventory(player, turret, invManager.getInventoryByName("whitelist"));
                return;
            } else if (itemType.equals("turret_status_item")) {
                // Toggles the enabled flag, refreshes the turret's hologram, then reopens the
                // options menu so the status item is redrawn.
                turret.setEnabled(!turret.isEnabled());
                plugin.getJugadorManager().updateInformationHologram(turret);
                invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
                return;
            }else if (itemType.equals("turret_ammo_item")) {
                // The ammunition menu opens only when the turret's definition, looked up by name
                // in TurretsManager, requires ammunition; otherwise the click does nothing.
                if(plugin.getTurretsManager().getTurret(turret.getTurretName()).isRequireAmmunition()) {
                    invManager.openInventory(player, turret, invManager.getInventoryByName("ammunition"));
                }
                return;
            }else if (itemType.equals("attack_players_item")){
                // Each attack toggle and the priority switch needs op, complexturrets.admin or an
                // option-specific permission. Without any of them, the same no-permission message
                // is sent and the setting is left untouched.
                if(!player.isOp() && !player.hasPermission("complexturrets.admin") && !player.hasPermission("complexturrets.options.attackplayers")) {
                    mensajesManager.enviarMensaje(player, messages.getString("turretAttackOptionNoPermissions"), true);
                    return;
                }

                turret.setAttackPlayers(!turret.isAttackPlayers());
                invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
            }else if (itemType.equals("attack_monsters_item")){
                if(!player.isOp() && !player.hasPermission("complexturrets.admin") && !player.hasPermission("complexturrets.options.attackmonsters")) {
                    mensajesManager.enviarMensaje(player, messages.getString("turretAttackOptionNoPermissions"), true);
                    return;
                }
                turret.setAttackMonsters(!turret.isAttackMonsters());
                invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
            }else if (itemType.equals("attack_animals_item")){
                if(!player.isOp() && !player.hasPermission("complexturrets.admin") && !player.hasPermission("complexturrets.options.attackanimals")){
                    mensajesManager.enviarMensaje(player, messages.getString("turretAttackOptionNoPermissions"), true);
                    return;
                }
                turret.setAttackAnimals(!turret.isAttackAnimals());
                invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
            }else if (itemType.equals("attack_others_item")){
                if(!player.isOp() && !player.hasPermission("complexturrets.admin") && !player.hasPermission("complexturrets.options.attackothers")){
                    mensajesManager.enviarMensaje(player, messages.getString("turretAttackOptionNoPermissions"), true);
                    return;
                }
                turret.setAttackOthers(!turret.isAttackOthers());
                invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
            }else if (itemType.equals("priority_item")){
                if(!player.isOp() && !player.hasPermission("complexturrets.admin") && !player.hasPermission("complexturrets.options.priority")) {
                    mensajesManager.enviarMensaje(player, messages.getString("turretAttackOptionNoPermissions"), true);
                    return;
                }

                // Priority alternates between two values: CLOSEST becomes HEALTH, and any other
                // value becomes CLOSEST.
                if(turret.getPriority().equals(TurretAttackPriority.CLOSEST)){
                    turret.setPriority(TurretAttackPriority.HEALTH);
                }else{
                    turret.setPriority(TurretAttackPriority.CLOSEST);
                }

                invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
                return;
            }
        }else if(inventoryType.equals("whitelist")){
            //GET PLAYER NAME
            String playerName = ItemManager.getTagStringItem(item,"complex_turrets_whitelisted_player_name");

            // playerName comes from a per-item tag and is null for items without it; only items
            // carrying it reach the removal branch below.
            if (itemType.equals("whitelist_add_player_item")) {
                // Closing first fires closeInventory above, which removes the player's record; the
                // chat-entry record is added after that, so it survives.
                player.closeInventory();
                FileConfiguration messages = plugin.getMessages();
                plugin.getMensajesManager().enviarMensaje(player,messages.getString("turretOptionPlayersAddPlayerInfo"),true);
                // With this record, the next chat line the player sends is handled by
                // playerWhitelistAdd.
                invManager.addPlayerInventory(new PlayerInventory(player,"whitelist_chat_inventory",turret));
            } else if(itemType.equals("whitelist_apply_item")){
                FileConfiguration messages = plugin.getMessages();
                MensajesManager mensajesManager = plugin.getMensajesManager();

                // The edited turret's whitelist is copied once, and every turret in the player's
                // data gets its own new list from that copy, so later edits to one turret's list
                // leave the others unchanged.
                ArrayList<String> players = new ArrayList<>(turret.getWhitelistedPlayers());
                for(PlayerTurret playerTurret : plugin.getJugadorManager().getPlayerData(player).getTurrets()){
                    playerTurret.setWhitelistedPlayers(new ArrayList<String>(players));
                }
                mensajesManager.enviarMensaje(player,messages.getString("whitelistApply"),true);
            }else if(playerName != null){
                // Only a right click removes the shown name: List.remove drops the first equal
                // entry, and the menu is reopened to redraw the list.
                if(e.getClick().equals(ClickType.RIGHT)){
                    FileConfiguration messages = plugin.getMessages();
                    MensajesManager mensajesManager = plugin.getMensajesManager();

                    turret.getWhitelistedPlayers().remove(playerName);
                    mensajesManager.enviarMensaje(player,messages.getString("turretOptionPlayerRemoved").replace("%name%",playerName),true);

                    invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
                }
            }
        }
    }

    /**
     * Runs for every click alongside inventoryClick but acts only when the player's record is the
     * ammunition menu; a click that passes every check below is left uncancelled, so the item
     * moves.
     */
    @EventHandler
    public void inventoryClickAmmunition(InventoryClickEvent e){
        Player player = (Player) e.getWhoClicked();
        PlayerInventory playerInventory = plugin.getInventoryManager().getPlayerInventory(player);
        if(playerInventory == null){
            return;
        }
        // Clicks outside any inventory window have no clicked inventory.
        if(e.getClickedInventory() == null){
            return;
        }

        String inventoryType = playerInventory.getInventoryType();
        InventoryManager invManager = plugin.getInventoryManager();
        PlayerTurret turret = playerInventory.getTurret();

        if(inventoryType.equals("ammunition")) {
            ItemStack item = e.getCurrentItem();
            // Number-key and offhand-swap clicks are always blocked before any slot or tag check;
            // the offhand click is matched by its name.
            if(e.getClick().equals(ClickType.NUMBER_KEY) || e.getClick().name().equals("SWAP_OFFHAND")){
                e.setCancelled(true);
                return;
            }

            // The allowed slots come from the first ammunition-menu item whose type is ammo_item;
            // if there is none the list stays empty and every other top-menu click is blocked.
            List<ItemInventoryTurret> items = invManager.getInventoryByName("ammunition").getItems();
            List<Integer> slotsCanClick = new ArrayList<>();
            for(ItemInventoryTurret itemStatic : items){
                String type = itemStatic.getType();
                if(type != null && type.equals("ammo_item")) {
                    slotsCanClick = new ArrayList<>(itemStatic.getSlots());
                    break;
                }
            }
            int slot = e.getSlot();

            if(e.getClickedInventory().equals(player.getOpenInventory().getTopInventory())){
                if(item != null) {
                    String inventoryByItem = ItemManager.getTagStringItem(item, "complex_turrets_open_inventory");
                    if(inventoryByItem != null){
                        e.setCancelled(true);
                        // Ammunition is saved from the open top inventory before another menu
                        // replaces it.
                        invManager.saveAmmo(turret,e.getClickedInventory());
                        invManager.openInventory(player,turret,invManager.getInventoryByName(inventoryByItem));
                        return;
                    }

                    // The click is cancelled and ammunition saved only when the item actually ran
                    // a command; otherwise the checks below still decide.
                    boolean executedCommand = invManager.executeItemCommands(item,player);
                    if(executedCommand){
                        e.setCancelled(true);
                        invManager.saveAmmo(turret,e.getClickedInventory());
                    }
                }

                //ITEM INFO
                String itemType = ItemManager.getTagStringItem(item,"complex_turrets_item_type");
                if(itemType != null && itemType.equals("infinite_ammo_item")){
                    e.setCancelled(true);
                    // Without permission the click stays cancelled and nothing is sent to the
                    // player.
                    if(!player.isOp() && !player.hasPermission("complexturrets.admin") && !player.hasPermission("complexturrets.infiniteammo")) {
                        return;
                    }
                    turret.setInfiniteAmmo(!turret.isInfiniteAmmo());
                    invManager.openInventory(player, turret, invManager.getInventoryByName(inventoryType));
                    return;
                }

                // A click on an ammunition slot is allowed only while the turret is disabled;
                // while it is enabled the click is cancelled with an error message. For example,
                // with ammo_item slots 10 and 11 and the turret disabled, a click on slot 11
                // returns uncancelled and the item moves.
                if(slotsCanClick.contains(slot)){
                    if(turret.isEnabled()){
                        e.setCancelled(true);
                        FileConfiguration messages = plugin.getMessages();
                        MensajesManager mensajesManager = plugin.getMensajesManager();
                        mensajesManager.enviarMensaje(player,messages.getString("turretOptionAmmunitionDisabledError"),true);
                    }
                    return;
                }
                // Every other top-menu slot is blocked.
                e.setCancelled(true);
            }else if (e.getClickedInventory().equals(player.getOpenInventory().getBottomInventory())) {
                if (item == null) {
                    return;
                }
                if (e.getSlotType() == null) {
                    return;
                }

                if(item.getType().equals(Material.AIR)){
                    return;
                }

                FileConfiguration messages = plugin.getMessages();
                MensajesManager mensajesManager = plugin.getMensajesManager();

                // Ammunition can only be changed while the turret is disabled
                if(turret.isEnabled()){
                    e.setCancelled(true);
                    mensajesManager.enviarMensaje(player,messages.getString("turretOptionAmmunitionDisabledError"),true);
                    return;
                }

                //Only this turret's ammunition can be inserted
                String value = ItemManager.getTagStringItem(item,"complex_turrets_ammunition_id");
                // The tag is compared with the turret's name exactly, and a missing tag counts as
                // a mismatch.
                if(value == null || !value.equals(turret.getTurretName())){
                    //Can't put there
                    e.setCancelled(true);
                    mensajesManager.enviarMensaje(player,messages.getString("turretOptionAmmunitionError"),true);
                    return;
                }
            }
        }
    }

    /**
     * Takes the next chat line of a player in whitelist chat-entry mode as a player name to add to
     * that turret's whitelist.
     */
    @EventHandler
    public void playerWhitelistAdd(AsyncPlayerChatEvent e){
        Player player = e.getPlayer();
        PlayerInventory playerInv = plugin.getInventoryManager().getPlayerInventory(player);
        if(playerInv == null){
            return;
        }

        if(playerInv.getInventoryType().equals("whitelist_chat_inventory")){
            FileConfiguration messages = plugin.getMessages();
            MensajesManager mensajesManager = plugin.getMensajesManager();

            // The message is cancelled so the typed name does not appear in public chat.
            e.setCancelled(true);
            String message = ChatColor.stripColor(e.getMessage());
            // A name containing a space is rejected while the record stays in place, so the player
            // can type again; the same holds for the own-name and already-added cases below.
            if(message.contains(" ")){
                mensajesManager.enviarMensaje(player,messages.getString("turretOptionAddPlayerNotValid"),true);
                return;
            }
            // The chat event runs off the main thread, so the whitelist and the menu map are
            // changed on the main thread.
            new BukkitRunnable(){
                @Override
                public void run(){
                    List<String> whitelistedPlayers = playerInv.getTurret().getWhitelistedPlayers();
                    // The own-name check ignores case, but contains below is case-sensitive, so
                    // one name written with different capitalisation can be added more than once.
                    if(message.equalsIgnoreCase(player.getName())){
                        mensajesManager.enviarMensaje(player,messages.getString("turretOptionAddPlayerOwnName"),true);
                        return;
                    }
                    if(whitelistedPlayers.contains(message)){
                        mensajesManager.enviarMensaje(player,messages.getString("turretOptionAddPlayerAlreadyAdded"),true);
                        return;
                    }
                    whitelistedPlayers.add(message);
                    mensajesManager.enviarMensaje(player,messages.getString("turretOptionAddPlayerSuccess").replace("%name%",message),true);
                    InventoryManager invManager = plugin.getInventoryManager();
                    // Only a successful add leaves chat-entry mode; the turret stays reachable
                    // through the captured playerInv for reopening.
                    invManager.removePlayerInventory(player);
                    // The menu is reopened from a scheduled task 2 ticks later.
                    new BukkitRunnable(){
                        @Override
                        public void run(){
                            invManager.openInventory(player, playerInv.getTurret(), invManager.getInventoryByName("whitelist"));
                        }
                    }.runTaskLater(plugin, 2L);
                }
            }.runTask(plugin);
        }

    }
}
