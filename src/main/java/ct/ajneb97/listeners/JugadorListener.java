/*
 * Bukkit listener that links player actions to the turret system: placing a tagged turret item,
 * right-clicking a placed turret to open its menu, stopping turret breaks and block placement near
 * turrets, showing information holograms while a player looks at a turret, and rewriting the death
 * message of players killed by a turret. A turret item is recognised by its
 * "complex_turrets_turret_id" tag, and a placed turret by JugadorManager.getTurretFromLocation on
 * a block location. Each handler returns at the first failed check. The custom TurretPlaceEvent
 * and TurretRightClickEvent are fired last, so other plugins can veto only after the built-in
 * checks pass.
 */
package ct.ajneb97.listeners;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.api.TurretPlaceEvent;
import ct.ajneb97.api.TurretRightClickEvent;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.managers.InventoryManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.managers.TurretsManager;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.estructura.Turret;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class JugadorListener implements Listener{

    /**
     * Entry point to every manager, the message config and the plugin state used by the handlers.
     */
    private ComplexTurrets plugin;
    public JugadorListener(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    /**
     * Acts only when the placed item carries a turret id tag that resolves to a known Turret; any
     * other block placement is left to vanilla handling.
     */
    @EventHandler
    public void placeTurret(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        Location location = event.getBlock().getLocation();
        Player player = event.getPlayer();
        // Placements already cancelled by an earlier listener are ignored.
        if(event.isCancelled()) {
            return;
        }

        if(item == null) {
            return;
        }

        if(item.getType().equals(Material.AIR)) {
            return;
        }

        if(!item.hasItemMeta()) {
            return;
        }

        MensajesManager mensajesManager = plugin.getMensajesManager();
        FileConfiguration messages = plugin.getMessages();
        TurretsManager turretsManager = plugin.getTurretsManager();
        String turretId = ItemManager.getTagStringItem(item, "complex_turrets_turret_id");
        if(turretId == null) {
            return;
        }
        Turret turret = turretsManager.getTurret(turretId);
        if(turret == null) {
            return;
        }

        // The vanilla placement is cancelled for every recognised turret item, before any later
        // check can return, so the game never places the block itself and the turret is only built
        // through createTurret below.
        event.setCancelled(true);

        // Newer versions fire the event per hand, so an off-hand placement is refused with a
        // message; the version test comes first so getHand, which 1.8 servers lack, is only called
        // on later versions.
        if(!Bukkit.getBukkitVersion().startsWith("1.8") &&
                !event.getHand().equals(EquipmentSlot.HAND)) {
            mensajesManager.enviarMensaje(player,messages.getString("placeTurretMainHand"),true);
            return;
        }

        if(!plugin.getVerifyManager().verifyPlaceTurret(turret,player,location,mensajesManager,messages)) {
            return;
        }

        // Only ops or holders of complexturrets.admin are stopped here, with the
        // pluginDisabledError message.
        if(plugin.isPluginDisabled()) {
            if(player.isOp() || player.hasPermission("complexturrets.admin")) {
                String mensaje = messages.getString("pluginDisabledError");
                mensajesManager.enviarMensaje(player,mensaje,true);
                return;
            }
        }

        // Cancelling this API event aborts the placement; since the block event is already
        // cancelled, nothing is placed and no item is taken.
        TurretPlaceEvent turretPlaceEvent = new TurretPlaceEvent(player,turret,location);
        plugin.getServer().getPluginManager().callEvent(turretPlaceEvent);
        if(turretPlaceEvent.isCancelled()) {
            return;
        }

        // The clone with amount 1 makes removeItem take exactly one matching item, so a stack of 3
        // turret items leaves 2.
        int level = ItemManager.getTagIntItem(item, "complex_turrets_turret_level");
        ItemStack mainHand = item.clone();
        mainHand.setAmount(1);
        player.getInventory().removeItem(mainHand);
        // The turret is created 2 ticks later rather than inside this event, while the
        // turretCreated message below is sent at once, before that task runs.
        new BukkitRunnable() {
            @Override
            public void run() {
                turretsManager.createTurret(player, turret,level, location);
            }
        }.runTaskLater(plugin,2);
        mensajesManager.enviarMensaje(player,messages.getString("turretCreated"),true);
    }
    /**
     * Only right-clicks on a block that belongs to a placed turret are handled; those are always
     * cancelled, then open the turret's "main" menu if ownership, free inventory, plugin state and
     * the API event allow it.
     */
    @EventHandler
    public void clickTurret(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        Block block = event.getClickedBlock();
        if(block == null) {
            return;
        }
        if(block.getType().equals(Material.AIR)) {
            return;
        }
        if(!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            return;
        }

        Location location = block.getLocation();
        PlayerTurret playerTurret = plugin.getJugadorManager().getTurretFromLocation(location);
        if(playerTurret != null) {
            event.setCancelled(true);

            // Newer versions fire this event once per hand; the off-hand call returns silently so
            // the menu opens once per click.
            if(!Bukkit.getBukkitVersion().startsWith("1.8") &&
                    !event.getHand().equals(EquipmentSlot.HAND)) {
                return;
            }

            MensajesManager mensajesManager = plugin.getMensajesManager();
            FileConfiguration messages = plugin.getMessages();

            // The order of checks sets which message a player sees: ownership first, then a busy
            // menu, then the disabled-plugin error, then the API event.
            if(!plugin.getVerifyManager().canOpenTurret(player,playerTurret)) {
                mensajesManager.enviarMensaje(player,messages.getString("notYourTurret"),true);
                return;
            }

            InventoryManager inventoryManager = plugin.getInventoryManager();
            // A non-null result means another viewer already has this turret's menu open, so only
            // one viewer at a time is allowed.
            if(inventoryManager.getPlayerInventory(playerTurret) != null) {
                mensajesManager.enviarMensaje(player,messages.getString("turretInventoryAlreadyInUse"),true);
                return;
            }

            if(plugin.isPluginDisabled()) {
                if(player.isOp() || player.hasPermission("complexturrets.admin")) {
                    String mensaje = messages.getString("pluginDisabledError");
                    mensajesManager.enviarMensaje(player,mensaje,true);
                    return;
                }
            }

            TurretRightClickEvent turretRightClickEvent = new TurretRightClickEvent(player,playerTurret);
            plugin.getServer().getPluginManager().callEvent(turretRightClickEvent);
            if(turretRightClickEvent.isCancelled()) {
                return;
            }

            inventoryManager.openInventory(player,playerTurret, inventoryManager.getInventoryByName("main"));
            mensajesManager.enviarMensaje(player,messages.getString("openingTurretInventory"),true);
        }
    }

    /**
     * Players can never break a turret block: the break is cancelled and cantBreakTurret is sent
     * instead.
     */
    @EventHandler
    public void breakTurret(BlockBreakEvent event) {
        if(event.isCancelled()) {
            return;
        }

        Location location = event.getBlock().getLocation();
        Player player = event.getPlayer();
        if(event.getBlock().getType().equals(Material.AIR)) {
            return;
        }

        JugadorManager jugadorManager = plugin.getJugadorManager();
        PlayerTurret playerTurret = jugadorManager.getTurretFromLocation(location);
        if(playerTurret != null) {
            event.setCancelled(true);
            plugin.getMensajesManager().enviarMensaje(player,plugin.getMessages().getString("cantBreakTurret"),true);
        }
    }

    /**
     * Runs on every move event: the target block up to 5 blocks away is found on the main thread,
     * the turret lookup runs asynchronously, and hologram creation or removal is scheduled back on
     * the main thread with runTask, as Bukkit world changes are made there.
     */
    @EventHandler
    public void seeTurret(PlayerMoveEvent event) {
        Player jugador = event.getPlayer();

        Block block = null;
        // A null transparency set means only air is seen through; any exception from the lookup
        // ends the handler without touching holograms.
        try {
            block = jugador.getTargetBlock((Set<Material>) null, 5);
        }catch(Exception ex) {
            return;
        }

        JugadorManager jugadorManager = plugin.getJugadorManager();

        final Block finalBlock = block;
        new BukkitRunnable() {
            @Override
            public void run() {
                // Looking at air removes the hologram; a disabled plugin, holograms turned off or
                // always-visible mode return without removal, so always-visible holograms are
                // never removed by this handler.
                if(finalBlock != null) {
                    if(finalBlock.getType().equals(Material.AIR)) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                plugin.getDependencyManager().getHologramsManager().removeInformationHologram(jugador,null);
                            }
                        }.runTask(plugin);
                        return;
                    }

                    if(plugin.isPluginDisabled()) {
                        return;
                    }

                    MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();
                    if(!mainConfigManager.isInformationHolograms() ||
                        mainConfigManager.isInformationHologramsAlwaysVisible()) {
                        return;
                    }

                    Location location = finalBlock.getLocation();
                    PlayerTurret playerTurret = jugadorManager.getTurretFromLocation(location);
                    if(playerTurret != null) {
                        //Tiene turret
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread so repeated move events while
                                // staring at the same turret create only one hologram.
                                if(jugadorManager.getPlayerHologram(jugador) == null) {
                                    plugin.getDependencyManager().getHologramsManager().createInformationHologram(jugador,playerTurret);
                                }
                            }
                        }.runTask(plugin);
                        return;
                    }
                }

                // Reached when there is no target block or it is a non-air block that is not a
                // turret, so the player's hologram is removed.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        plugin.getDependencyManager().getHologramsManager().removeInformationHologram(jugador,null);
                    }
                }.runTask(plugin);
            }
        }.runTaskAsynchronously(plugin);
    }

    /**
     * Removes the leaving player's information hologram.
     */
    @EventHandler
    public void quitServer(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        plugin.getDependencyManager().getHologramsManager().removeInformationHologram(player,null);
    }

    /**
     * The first "complexturrets_damaged" metadata value is read as the PlayerTurret that hit the
     * player; %player%, %killer% (the turret owner's name) and %turret_alias% are filled in and
     * colours translated before replacing the death message.
     */
    @EventHandler
    public void playerDeathByTurret(PlayerDeathEvent e) {
        Player player = e.getEntity();
        if(player.hasMetadata("complexturrets_damaged")) {
            PlayerTurret playerTurret = (PlayerTurret) player.getMetadata("complexturrets_damaged").get(0).value();
            FileConfiguration messages = plugin.getMessages();
            String turretAlias = plugin.getTurretsManager().getTurret(playerTurret.getTurretName()).getAlias();
            String mensaje = messages.getString("playerDeathByTurret");
            mensaje = mensaje.replace("%player%",player.getName());
            mensaje = mensaje.replace("%killer%",playerTurret.getOwnerName());
            mensaje = mensaje.replace("%turret_alias%",turretAlias);
            mensaje = MensajesManager.getMensajeColor(mensaje);
            e.setDeathMessage(mensaje);
        }
    }

    /**
     * HIGHEST priority runs after placeTurret at normal priority, which cancels turret placements,
     * so the isCancelled check lets turret items skip this nearby-turret rule; only ordinary
     * blocks near a turret are refused, with %distance% set to the configured minimum distance.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void placeBlock(BlockPlaceEvent event) {
        if(event.isCancelled()) {
            return;
        }

        Block block = event.getBlock();
        Player player = event.getPlayer();

        if(plugin.getVerifyManager().isBlockNearbyTurret(block)){
            event.setCancelled(true);
            MensajesManager mensajesManager = plugin.getMensajesManager();
            FileConfiguration messages = plugin.getMessages();
            int minDistance = plugin.getConfigsManager().getMainConfigManager().getTurretBlocksNearbyMinDistance();
            mensajesManager.enviarMensaje(player,messages.getString("placeBlockTurretNearby")
                    .replace("%distance%",minDistance+""),true);
        }
    }
}
