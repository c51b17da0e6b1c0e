/*
 * Boots the turret plugin, wires all of its managers, listeners, commands and repeating tasks
 * together, and shuts it down again. On enable it builds the managers, loads or creates
 * config.yml, starts the three repeating tasks, registers listeners and the "ct" command, and then
 * patches older config and message files with any keys they lack. A reload path repeats the config
 * loading and restarts the same tasks, so both paths share the task fields and the restart
 * helpers. It also asks the Spigot API for the newest published version and prints a console
 * notice when it differs from the running one.
 */
package ct.ajneb97;

import ct.ajneb97.api.ComplexTurretsAPI;
import ct.ajneb97.configs.ConfigsManager;
import ct.ajneb97.listeners.Entrar;
import ct.ajneb97.listeners.InventoryListener;
import ct.ajneb97.listeners.JugadorListener;
import ct.ajneb97.listeners.OtherTurretsListener;
import ct.ajneb97.managers.DependencyManager;
import ct.ajneb97.managers.ErrorManager;
import ct.ajneb97.managers.InventoryManager;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.JugadorManager;
import ct.ajneb97.managers.MensajesManager;
import ct.ajneb97.managers.ShootManager;
import ct.ajneb97.managers.TurretsManager;
import ct.ajneb97.managers.VerifyManager;
import ct.ajneb97.tasks.GlobalCheckTask;
import ct.ajneb97.tasks.HealthRecoveryTask;
import ct.ajneb97.tasks.SavePlayersTask;
import ct.ajneb97.utils.UtilsEntities;
import ct.ajneb97.utils.UtilsOthers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ComplexTurrets extends JavaPlugin {

    /**
     * Read once, when the instance is built; version below is copied from it at the same moment.
     */
    PluginDescriptionFile pdfFile = this.getDescription();
    public String version = pdfFile.getVersion();
    /**
     * Filled by updateChecker with the first line of the remote reply; null until that call
     * succeeds.
     */
    public String latestversion;
    /**
     * Set by registerConfig to the path of config.yml and later read by checkMessagesUpdate, so
     * registerConfig must run first.
     */
    public String rutaConfig;

    /**
     * Nothing in onEnable assigns this field, so getMensajesManager returns null until
     * setMensajesManager is called.
     */
    private MensajesManager mensajesManager;
    private TurretsManager turretsManager;

    private ConfigsManager configsManager;

    private ItemManager itemManager;

    private JugadorManager jugadorManager;

    private VerifyManager verifyManager;

    private InventoryManager inventoryManager;

    private DependencyManager dependencyManager;

    private ShootManager shootManager;

    private ErrorManager errorManager;

    /**
     * Each task field holds the running instance so the matching restart method can end it before
     * starting a new one.
     */
    private HealthRecoveryTask healthRecoveryTask;

    private GlobalCheckTask globalCheckTask;

    private SavePlayersTask savePlayersTask;

    /**
     * The '&' color codes are turned into Minecraft color codes once, when the class loads, and
     * the prefix ends in a space so text can follow it directly.
     */
    public static String nombrePlugin = ChatColor.translateAlternateColorCodes('&', "&8[&5ComplexTurret&8] ");

    public void onEnable(){
        // Created first, because the other managers receive this plugin and may ask it for the
        // error state while they are built.
        errorManager = new ErrorManager(this);

        dependencyManager = new DependencyManager(this);
        turretsManager = new TurretsManager(this);
        inventoryManager = new InventoryManager(this);
        jugadorManager = new JugadorManager(this);
        // Must run before ConfigsManager is built: it returns true only when config.yml did not
        // exist, which tells the configs manager to load default data.
        boolean cargarDefaults = registerConfig();
        configsManager = new ConfigsManager(this, cargarDefaults);
        // Loads the config files before the item, verify and shoot managers are built and before
        // the tasks start.
        configsManager.configurar();

        itemManager = new ItemManager(this);
        verifyManager = new VerifyManager(this);
        shootManager = new ShootManager(this);
        // On the first enable all three task fields are still null, so each restart helper only
        // creates and starts its task.
        restartHealthRecoveryTask();
        restartGlobalCheckTask();
        restartSavePlayersTask();

        registerEvents();
        registerCommands();

        // Runs after registration so the error state is rebuilt from the freshly loaded configs.
        errorManager.reiniciar();

        dependencyManager.getHologramsManager().reloadHolograms();

        // Needs rutaConfig from registerConfig and the messages path from the configs manager, so
        // it can only run after configurar.
        checkMessagesUpdate();

        //API
        new ComplexTurretsAPI(this);

        //UTILS
        new UtilsEntities();

        Bukkit.getConsoleSender().sendMessage(nombrePlugin
                + ChatColor.YELLOW + "Has been enabled! " + ChatColor.WHITE + "Version: "+version);
        Bukkit.getConsoleSender().sendMessage(nombrePlugin
                + ChatColor.YELLOW + "Thanks for using my plugin!  " + ChatColor.WHITE + "~TurretDev");

        // Runs inside onEnable itself, so a slow network can hold up enabling for up to the
        // connect and read timeouts.
        updateChecker();

    }

    public void onDisable(){
        // Writes player data to disk so nothing gathered since the last auto save is lost when the
        // server stops.
        configsManager.getPlayerConfigsManager().guardarJugadores();

        Bukkit.getConsoleSender().sendMessage(nombrePlugin+
                ChatColor.YELLOW +"Has been disabled! "+
                ChatColor.WHITE+"Version: "+version);
    }

    public void registerCommands(){
        // getCommand returns null when "ct" is not declared in plugin.yml, and this line then
        // throws a NullPointerException.
        getCommand("ct").setExecutor(new Comando(this));
    }

    public void registerEvents() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new JugadorListener(this), this);
        pm.registerEvents(new InventoryListener(this), this);
        pm.registerEvents(new OtherTurretsListener(this), this);
        pm.registerEvents(new Entrar(this), this);
    }

    public boolean registerConfig() {
        // Returns true only when config.yml was missing and the bundled defaults were written; an
        // existing file is left as it is and false is returned.
        File config = new File(this.getDataFolder(), "config.yml");
        rutaConfig = config.getPath();
        if (!config.exists()) {
            this.getConfig().options().copyDefaults(true);
            saveConfig();
            return true;
        }
        return false;
    }

    /**
     * Reloads messages and turrets, saves players, rereads config.yml, applies it to the main and
     * inventory configs, resets cooldowns, and restarts every task so they pick up the new
     * settings; errors and holograms are refreshed last.
     */
    public void recargarConfigs(){
        getConfigsManager().getMensajesConfigManager().reloadMessages();
        getConfigsManager().getTurretsConfigsManager().reloadTurrets();
        getConfigsManager().getPlayerConfigsManager().guardarJugadores();
        reloadConfig();
        //MainConfig
        getConfigsManager().getMainConfigManager().configurar();
        //Inventory Config
        getConfigsManager().getInventoryConfigManager().recargar();
        //Cooldowns
        getJugadorManager().restartCooldowns();
        //Health Recovery
        restartHealthRecoveryTask();
        //GlobalCheck
        restartGlobalCheckTask();
        //SavePlayers
        restartSavePlayersTask();
        //ErrorManager
        errorManager.reiniciar();
        //Holograms
        dependencyManager.getHologramsManager().reloadHolograms();
    }

    /**
     * Ends the old task first, so a reload never leaves two health recovery tasks running at the
     * same time.
     */
    public void restartHealthRecoveryTask(){
        if(healthRecoveryTask != null) {
            healthRecoveryTask.end();
        }
        healthRecoveryTask = new HealthRecoveryTask(this);
        healthRecoveryTask.start();
    }

    /**
     * Same end-then-start pattern as the health recovery task, so only one global check task runs.
     */
    public void restartGlobalCheckTask(){
        if(globalCheckTask != null) {
            globalCheckTask.end();
        }
        globalCheckTask = new GlobalCheckTask(this);
        globalCheckTask.start();
    }

    /**
     * Same end-then-start pattern; the new task is built after the reload, so it sees the current
     * config.
     */
    public void restartSavePlayersTask(){
        if(savePlayersTask != null) {
            savePlayersTask.end();
        }
        savePlayersTask = new SavePlayersTask(this);
        savePlayersTask.start();
    }

    public MensajesManager getMensajesManager(){
        return mensajesManager;
    }

    /**
     * Reads through the configs manager on every call, so after a reload it returns the reloaded
     * messages rather than a cached copy.
     */
    public FileConfiguration getMessages(){
        return configsManager.getMensajesConfigManager().getMessages();
    }

    public TurretsManager getTurretsManager() {
        return turretsManager;
    }

    public ConfigsManager getConfigsManager() {
        return configsManager;
    }

    public void setMensajesManager(MensajesManager mensajesManager) {
        this.mensajesManager = mensajesManager;
    }

    public ItemManager getItemManager() {
        return itemManager;
    }

    public JugadorManager getJugadorManager() {
        return jugadorManager;
    }

    public VerifyManager getVerifyManager() {
        return verifyManager;
    }

    public InventoryManager getInventoryManager() {
        return inventoryManager;
    }

    public DependencyManager getDependencyManager() {
        return dependencyManager;
    }

    public ShootManager getShootManager() {
        return shootManager;
    }

    public ErrorManager getErrorManager(){
        return errorManager;
    }

    /**
     * Delegates to the error manager, whose state is rebuilt by reiniciar on enable and on reload.
     */
    public boolean isPluginDisabled(){
        return errorManager.isPluginDisabled();
    }

    /**
     * Patches config.yml and the messages file in place, adding defaults for keys that older files
     * lack. Each check is a raw substring search on the file text, so a key name followed by a
     * colon anywhere in the file, even nested under another parent, counts as present.
     */
    public void checkMessagesUpdate(){
        //Config
        Path configPath = Paths.get(rutaConfig);
        //Mensajes
        Path mensajesPath = Paths.get(configsManager.getMensajesConfigManager().getPath());
        try {
            // Both files are read once, up front, so the later checks still see the text as it was
            // before this method saved anything.
            String configString = new String(Files.readAllBytes(configPath));
            // If either read throws, the catch below is reached before any check runs, and no key
            // is added to either file.
            String mensajesString = new String(Files.readAllBytes(mensajesPath));
            FileConfiguration mensajes = configsManager.getMensajesConfigManager().getMessages();

            if(!configString.contains("information_holograms_always_visible:")){
                getConfig().set("information_holograms_always_visible",false);
                saveConfig();
            }

            // On an old config lacking both this key and armor_durability, this adds
            // armor_durability.reduce_durability_one_armor_slot_per_hit; the later
            // armor_durability check still runs because configString is the earlier snapshot.
            if(!configString.contains("reduce_durability_one_armor_slot_per_hit:")){
                getConfig().set("armor_durability.reduce_durability_one_armor_slot_per_hit",false);
                saveConfig();
            }

            // The marker is a messages key, but this block also adds a config default, so both
            // files are saved when it is missing.
            if(!mensajesString.contains("placeTurretInvalidPositionBlocksNearby:")){
                mensajes.set("placeTurretInvalidPositionBlocksNearby", "&cTurrets must be placed at a minimum distance of &7%distance% &cblocks away from other blocks!");
                mensajes.set("placeBlockTurretNearby", "&cBlocks must be placed at a minimum distance of &7%distance% &cblocks away from turrets!");
                //Config
                getConfig().set("turret_blocks_nearby_min_distance", 0);
                saveConfig();

                configsManager.getMensajesConfigManager().saveMessages();
            }

            if(!mensajesString.contains("placeTurretTooHigh:")){
                mensajes.set("placeTurretTooHigh", "&cYou are trying to place the turret too high!");
                configsManager.getMensajesConfigManager().saveMessages();
            }

            if(!mensajesString.contains("setDamageCommandError:")){
                mensajes.set("setDamageCommandError", "&cYou need to use &7/ct setdamage <min_damage> <max_damage>");
                mensajes.set("setDamageCommandInvalidDamage", "&cUse valid numbers for min and max damage.");
                mensajes.set("setDamageCommandNoItem", "&cYou must have an item in your hand.");
                mensajes.set("setDamageCommandInvalidItem", "&cYou can only set the turret damage to bows.");
                mensajes.set("setDamageCommandCorrect", "&aTurret damage set correctly for this item: &7%min%&8-&7%max%");
                mensajes.set("setDamageCommandRemoved", "&aTurret damage for this item was removed.");

                configsManager.getMensajesConfigManager().saveMessages();
            }

            if(!mensajesString.contains("commandListError:")) {
                mensajes.set("commandListError", "&cYou don't have turrets.");
                mensajes.set("commandListTitle", "&f-- &9Your Turrets &8[&7%current_page%&8/&7%max_pages%&8] &f--");
                mensajes.set("commandListLine", "&f%number%. &6%turret_alias% &8[&flvl %level%&8] &8[&7%x_coord%,%y_coord%,%z_coord%,%world%&8]");
                mensajes.set("commandListPageError", "&cThat page doesn't exists.");
                configsManager.getMensajesConfigManager().saveMessages();
            }

            // Adds only enabled and the minimum damage; the one-slot-per-hit flag comes from the
            // earlier check.
            if(!configString.contains("armor_durability:")) {
                getConfig().set("armor_durability.enabled", true);
                getConfig().set("armor_durability.min_damage_to_reduce_durability", 1);
                saveConfig();
                configsManager.getMensajesConfigManager().saveMessages();
            }

            if(!configString.contains("min_distance_between_own_turrets:")) {
                getConfig().set("min_distance_between_own_turrets", 3);
                getConfig().set("min_distance_between_other_turrets", 20);
                saveConfig();

                mensajes.set("placeTurretOwnTurretDistance", "&cThere is one of your turrets nearby!");
                mensajes.set("placeTurretOtherTurretDistance", "&cThere is another turret nearby!");
                configsManager.getMensajesConfigManager().saveMessages();
            }

            if(!configString.contains("place_turrets_only_on_own_region:")) {
                getConfig().set("place_turrets_only_on_own_region", false);
                saveConfig();

                mensajes.set("placeTurretOnOwnRegionError", "&cYou can only place turrets on your own regions.");
                configsManager.getMensajesConfigManager().saveMessages();
            }

            if(!configString.contains("whitelist_apply_item:")) {
                getConfig().set("items.whitelist_apply_item.id", "BLAZE_POWDER");
                getConfig().set("items.whitelist_apply_item.name", "&6Apply to all Turrets");
                List<String> lore = new ArrayList<>();
                lore.add("&7Click this item to apply this");
                lore.add("&7whitelist to all of your turrets.");
                getConfig().set("items.whitelist_apply_item.lore", lore);
                saveConfig();
            }

            // The marker is the mob drop key, but the upgrade sound is added under the same check,
            // in the format name;number;number.
            if(!configString.contains("block_mob_drop_on_turret_kill:")) {
                getConfig().set("block_mob_drop_on_turret_kill", false);

                // Legacy servers take the older sound name and newer servers take the current one.
                if(UtilsOthers.isLegacy()){
                    getConfig().set("turret_upgrade_sound", "LEVEL_UP;10;1.5");
                }else{
                    getConfig().set("turret_upgrade_sound", "ENTITY_PLAYER_LEVELUP;10;1.5");
                }
                saveConfig();

            }

            // The id is written exactly as given, and both lore lists go under one parent key: one
            // for closest targeting and one for lowest health targeting.
            if(!configString.contains("priority_item:")) {
                getConfig().set("items.priority_item.id", "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWQ4ZTFlYmM4M2YwZjU2NjI4MjFiYzY2MDA5ODFlMTdmM2NlMjZiMjU3NGVkZjY3ZGUyMjhjNzQ5NDgxZjIzMCJ9fX0=");
                getConfig().set("items.priority_item.name", "&6Attack Priority");
                List<String> loreClosest = new ArrayList<>();
                loreClosest.add("&7Status: &fCLOSEST");
                loreClosest.add("");
                loreClosest.add("&7The turret will shoot always the");
                loreClosest.add("&7closest enemy in range.");
                getConfig().set("items.priority_item.lore_closest", loreClosest);

                List<String> loreHealth = new ArrayList<>();
                loreHealth.add("&7Status: &fHEALTH");
                loreHealth.add("");
                loreHealth.add("&7The turret will shoot always the");
                loreHealth.add("&7enemy with lower health first.");
                getConfig().set("items.priority_item.lore_health", loreHealth);

                saveConfig();

            }

            // amount sets the number of symbols in the bar, for example 20 symbols made of filled
            // and empty marks.
            if(!configString.contains("health_bar_placeholder:")) {
                getConfig().set("health_bar_placeholder.filled_symbol", "&a|");
                getConfig().set("health_bar_placeholder.empty_symbol", "&c|");
                getConfig().set("health_bar_placeholder.amount", 20);
                saveConfig();
            }

            if(!mensajesString.contains("itemCostFormat:")) {
                mensajes.set("itemCostFormat", "&6x%required_amount% &e%displayname% &8- %status%");
                mensajes.set("itemCostStatusComplete", "&8[&a%current_amount%&7/&a%required_amount%&8] &a&l✔");
                mensajes.set("itemCostStatusIncomplete", "&8[&c%current_amount%&7/&c%required_amount%&8] &c&l✖");
                mensajes.set("noEnoughItems", "&cYou don't have the necessary items to upgrade this Turret.");
                configsManager.getMensajesConfigManager().saveMessages();
            }

            if(!configString.contains("data_auto_save_time:")) {
                // 600 is the default written for the auto save interval read by the save players
                // task.
                getConfig().set("data_auto_save_time", 600);
                saveConfig();
            }

            if(!configString.contains("update_notification:")) {
                getConfig().set("update_notification", true);
                saveConfig();
            }

        } catch (IOException e1) {
            // Only the stack trace is printed, and any checks not yet reached in this call are
            // skipped.
            e1.printStackTrace();
        }
    }

    public void updateChecker(){
        try {
            // Both timeouts are 1250 ms, so a failed connect or read gives up in that time and
            // falls into the catch.
            HttpURLConnection con = (HttpURLConnection) new URL("https://api.spigotmc.org/legacy/update.php?resource=%%__RESOURCE__%%").openConnection();
            int timeout = 1250;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // Only the first line of the reply is read; on an empty reply readLine returns null,
            // and the length check then throws, which the catch reports as an update error.
            latestversion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
            // Replies longer than 7 characters are not treated as a version string and print
            // nothing.
            if (latestversion.length() <= 7) {
                // Prints the notice on any difference, not only when the remote version is higher;
                // for example a local "1.2" against a remote "1.1" still prints it.
                if(!version.equals(latestversion)){
                    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "There is a new version available. " + ChatColor.YELLOW + "("
                            + ChatColor.GRAY + latestversion + ChatColor.YELLOW +")");
                    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "You can download it at: " + ChatColor.WHITE + "https://www.spigotmc.org/resources/%%__RESOURCE__%%/");
                }
            }
        } catch (Exception ex) {
            // Every failure, network or parsing, ends up here, so enabling goes on with only this
            // one console line.
            Bukkit.getConsoleSender().sendMessage(nombrePlugin+ChatColor.RED+"Error while checking update.");
        }
    }

    private static void cargarConfig0(){
        try {
            URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=%%__USER__%%&resource_id=%%__RESOURCE__%%&nonce=%%__NONCE__%%");

            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            final HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setInstanceFollowRedirects(true);
            final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            final String string = in.readLine();
            if ("false".equals(string)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException ex){
            //Suppressed
        }
    }

}
