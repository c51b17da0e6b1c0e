/*
 * Runs the /ct command. onCommand picks a subcommand from the first argument and the sender's
 * rights, then hands it to a helper. The helpers give turret or ammunition items, page through the
 * sender's turrets, write bow damage tags, or repair config.yml, turret files and player files for
 * an autofix click line. Every reply is a messages.yml key passed through send, which fills in
 * placeholders. The branch order in onCommand enforces access: unknown input shows help, admin
 * subcommands then need rights, and players are required only after the console-capable
 * subcommands are handled.
 */
package ct.ajneb97;

import ct.ajneb97.configs.TurretConfig;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.model.PlayerData;
import ct.ajneb97.model.PlayerTurret;
import ct.ajneb97.model.PluginError;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretItemType;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Comando implements CommandExecutor {

    /**
     * Subcommands that need op or complexturrets.admin; list is the only other one accepted, and
     * anything else prints the help line.
     */
    private static final List<String> ADMIN_COMMANDS = Arrays.asList("give", "giveammo", "reload", "verify", "autofix", "setdamage");
    /**
     * Sets both the page count and the numbering shown by list.
     */
    private static final int TURRETS_PER_PAGE = 10;

    private ComplexTurrets plugin;

    public Comando(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text; every outcome, bad
     * input included, is answered by a message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Lower-cased so subcommands match in any case; with no arguments sub is empty and falls
        // into the help branch.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        // Op alone is enough, even without the permission node.
        boolean admin = sender.isOp() || sender.hasPermission("complexturrets.admin");
        // Example: /ct foo, or plain /ct, prints the help; non-admins see only the list entry in
        // it.
        if(!sub.equals("list") && !ADMIN_COMMANDS.contains(sub)) {
            plugin.getMensajesManager().enviarMensaje(sender, "&6/ct list [page]"+(admin ? "&7, &6/ct give <turret> <player>&7, "
                    + "&6/ct giveammo <turret> <player> <amount>&7, &6/ct setdamage <min> <max>&7, &6/ct verify&7, &6/ct reload" : ""), true);
        }else if(!sub.equals("list") && !admin) {
            // Reached only by a non-admin using one of ADMIN_COMMANDS, since list skips this
            // check.
            send(sender, "commandNoPermissions");
        }else if(sub.equals("give") || sub.equals("giveammo")) {
            give(sender, args, sub.equals("giveammo"));
        }else if(sub.equals("reload")) {
            // The reply is sent after the reload, so it reads whatever messages the reload leaves
            // in place.
            plugin.recargarConfigs();
            send(sender, "commandReloadCorrect");
        }else if(sub.equals("verify")) {
            List<PluginError> errors = plugin.getErrorManager().getErrors();
            if(errors.isEmpty()) {
                send(sender, "commandVerifyNoErrors");
            }else if(!(sender instanceof Player)) {
                // The error lines are clickable components, which only players receive.
                send(sender, "commandOnlyPlayers");
            }else {
                // Errors are numbered from 1 in list order.
                for(int i=0;i<errors.size();i++) {
                    errors.get(i).sendMessage((Player) sender, i+1);
                }
            }
        }else if(sub.equals("autofix")) {
            // Configs are reloaded only when a fix was written, so the change takes effect at
            // once.
            if(autofix(args)) {
                plugin.recargarConfigs();
                send(sender, "commandAutofixCorrect");
            }else {
                send(sender, "commandAutofixError");
            }
        }else if(!(sender instanceof Player)) {
            // Only list and setdamage get this far; both need a player, for that player's own
            // turrets or held bow.
            send(sender, "commandOnlyPlayers");
        }else if(sub.equals("list")) {
            list((Player) sender, args);
        }else {
            setDamage((Player) sender, args);
        }
        return true;
    }

    /**
     * Replacements come in placeholder, value pairs: each even index is replaced by the entry
     * after it, in order. The key must be present in messages.yml.
     */
    private void send(CommandSender sender, String key, String... replacements) {
        String message = plugin.getMessages().getString(key);
        for(int i=0;i<replacements.length;i+=2) {
            message = message.replace(replacements[i], replacements[i+1]);
        }
        plugin.getMensajesManager().enviarMensaje(sender, message, true);
    }

    private void give(CommandSender sender, String[] args, boolean ammo) {
        // give needs give, turret, player (3 arguments); giveammo also needs the amount (4).
        if(args.length < (ammo ? 4 : 3)) {
            send(sender, ammo ? "commandGiveAmmoError" : "commandGiveError");
            return;
        }
        // The turret is checked before the player, so when both are wrong only the turret error is
        // sent.
        Turret turret = plugin.getTurretsManager().getTurret(args[1]);
        Player player = Bukkit.getPlayer(args[2]);
        if(turret == null) {
            send(sender, "commandTurretNotExists", "%turret%", args[1]);
            return;
        }
        if(player == null) {
            send(sender, "commandPlayerNotOnline", "%player%", args[2]);
            return;
        }
        if(!ammo) {
            // A placeable turret item is built at level 1.
            giveOrDrop(player, plugin.getItemManager().createTurretItem(player, turret, TurretItemType.BLOCK, 1));
            send(sender, "commandGiveCorrect", "%turret%", turret.getName(), "%player%", player.getName());
            return;
        }
        // Stays 0 when the amount is not a number, so it fails the check below just like a zero or
        // negative amount.
        int amount = 0;
        try {
            amount = Integer.parseInt(args[3]);
        }catch(NumberFormatException e) {
            // refused below
        }
        // Example: /ct giveammo t p abc, or an amount of 0, gives nothing; an amount of 64 gives
        // one stack of 64.
        if(amount < 1) {
            send(sender, "commandInvalidAmount");
            return;
        }
        // Level 0, as the ammunition menu builds it, so both stack together.
        ItemStack item = plugin.getItemManager().createTurretItem(player, turret, TurretItemType.AMMUNITION, 0);
        item.setAmount(amount);
        giveOrDrop(player, item);
        send(sender, "commandGiveAmmoCorrect", "%amount%", amount+"", "%turret%", turret.getName(), "%player%", player.getName());
    }

    // What the inventory cannot hold drops at the player's feet.
    private void giveOrDrop(Player player, ItemStack item) {
        // addItem returns the stacks it could not fit; each one is dropped, so nothing is lost
        // when the inventory is full.
        for(ItemStack left : player.getInventory().addItem(item).values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), left);
        }
    }

    // The forms PluginError puts on its click lines; false when the arguments or the file are not valid.
    private boolean autofix(String[] args) {
        // Argument layout: args[1] is the error type, args[2] the config path (or turret type),
        // args[3] the file name, args[4] the bad material value.
        String type = args.length > 1 ? args[1].toLowerCase() : "";
        File players = new File(plugin.getDataFolder(), "players");
        if(type.equals("invalid_sound") && args.length > 3) {
            // Only invalid_material carries the bad value, so it needs five arguments; the sound
            // and particle forms need four.
            return setDefault(args[3], args[2], null, "ENTITY_PLAYER_LEVELUP;1;1");
        }else if(type.equals("invalid_particle") && args.length > 3) {
            return setDefault(args[3], args[2], null, "FLAME");
        }else if(type.equals("invalid_material") && args.length > 4) {
            return setDefault(args[3], args[2], args[4], "STONE");
        }else if(type.equals("invalid_world")) {
            // Every player file loses its turrets in worlds not loaded now; a file with no turrets
            // section, or one whose save fails, is passed over and the fix still reports success.
            File[] files = players.listFiles();
            for(int i=0;files != null && i<files.length;i++) {
                removePlayerTurrets(files[i], null);
            }
            return true;
        }else if(type.equals("invalid_turret_type") && args.length > 3) {
            // The file must already exist, so a made-up name cannot create a new player file.
            return new File(players, args[3]).isFile() && removePlayerTurrets(new File(players, args[3]), args[2]);
        }
        // An unknown type or too few arguments ends here.
        return false;
    }

    // Sets the default at path in config.yml or a turret file; in a list only the entries equal to value.
    private boolean setDefault(String fileName, String path, String value, String defaultValue) {
        // Looked up first because it also decides, further down, which file gets saved.
        TurretConfig turretConfig = plugin.getConfigsManager().getTurretsConfigsManager().getConfigTurrets(fileName);
        // config.yml means the main config; any other name must be a loaded turret file.
        FileConfiguration file = fileName.equals("config.yml") ? plugin.getConfig() : turretConfig != null ? turretConfig.getConfig() : null;
        // A path absent from the file is not added; the fix reports failure instead.
        if(file == null || !file.contains(path)) {
            return false;
        }
        if(file.isList(path)) {
            List<String> list = file.getStringList(path);
            for(int i=0;i<list.size();i++) {
                if(list.get(i).equals(value)) {
                    list.set(i, defaultValue);
                }
            }
            file.set(path, list);
        }else {
            file.set(path, defaultValue);
        }
        // Reaching here with no turret config means fileName was config.yml, so the main config is
        // the one saved.
        if(turretConfig == null) {
            plugin.saveConfig();
        }else {
            turretConfig.saveTurretConfig();
        }
        return true;
    }

    // Removes from a player file the turrets of that type, or with type null those in worlds not loaded.
    private boolean removePlayerTurrets(File file, String type) {
        // Read from disk, not from the in-memory player data.
        FileConfiguration data = YamlConfiguration.loadConfiguration(file);
        if(!data.contains("turrets")) {
            return false;
        }
        // Top-level keys only; each one is a single turret's section.
        for(String key : data.getConfigurationSection("turrets").getKeys(false)) {
            String path = "turrets."+key;
            // With type null, an entry is removed when its world is not loaded; otherwise when its
            // type equals the given one exactly, case included.
            if(type == null ? Bukkit.getWorld(data.getString(path+".world")) == null : type.equals(data.getString(path+".type"))) {
                data.set(path, null);
            }
        }
        try {
            // A failed write reports false.
            data.save(file);
        }catch(IOException e) {
            return false;
        }
        return true;
    }

    private void list(Player player, String[] args) {
        // No data and an empty turret list get the same error.
        PlayerData playerData = plugin.getJugadorManager().getPlayerData(player);
        if(playerData == null || playerData.getTurrets().isEmpty()) {
            send(player, "commandListError");
            return;
        }
        List<PlayerTurret> turrets = playerData.getTurrets();
        // Rounds up: 25 turrets make (25+9)/10 = 3 pages.
        int maxPages = (turrets.size()+TURRETS_PER_PAGE-1)/TURRETS_PER_PAGE;
        int page = 0;
        try {
            // No page argument means page 1; a non-number leaves 0, which is refused below.
            page = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        }catch(NumberFormatException e) {
            // refused below
        }
        // With 3 pages, both page 4 and page 0 get the page error.
        if(page < 1 || page > maxPages) {
            send(player, "commandListPageError");
            return;
        }
        FileConfiguration messages = plugin.getMessages();
        plugin.getMensajesManager().enviarMensaje(player, messages.getString("commandListTitle")
                .replace("%current_page%", page+"").replace("%max_pages%", maxPages+""), false);
        // For page 3 of 25 turrets the loop covers indices 20 to 24, shown as 21 to 25; the last
        // page stops at the end of the list.
        for(int i=(page-1)*TURRETS_PER_PAGE;i<Math.min(page*TURRETS_PER_PAGE, turrets.size());i++) {
            PlayerTurret playerTurret = turrets.get(i);
            // A turret type that no longer exists shows its stored name in place of the alias.
            Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
            Location location = playerTurret.getLocation();
            plugin.getMensajesManager().enviarMensaje(player, messages.getString("commandListLine")
                    .replace("%number%", (i+1)+"")
                    .replace("%turret_alias%", turret != null ? turret.getAlias() : playerTurret.getTurretName())
                    .replace("%level%", playerTurret.getTurretLevel()+"")
                    .replace("%x_coord%", location.getBlockX()+"")
                    .replace("%y_coord%", location.getBlockY()+"")
                    .replace("%z_coord%", location.getBlockZ()+"")
                    .replace("%world%", location.getWorld().getName()), false);
        }
    }

    private void setDamage(Player player, String[] args) {
        if(args.length < 3) {
            send(player, "setDamageCommandError");
            return;
        }
        // -1 marks an unparsed value: a bad min fails min < 0, and a bad max fails max < min.
        int min = -1;
        int max = -1;
        try {
            min = Integer.parseInt(args[1]);
            max = Integer.parseInt(args[2]);
        }catch(NumberFormatException e) {
            // refused below
        }
        ItemStack item = player.getInventory().getItemInMainHand();
        // Checks go in order: the numbers, then an empty hand, then the item type; only a bow gets
        // tags.
        if(min < 0 || max < min) {
            send(player, "setDamageCommandInvalidDamage");
        }else if(item == null || item.getType().equals(Material.AIR)) {
            send(player, "setDamageCommandNoItem");
        }else if(!item.getType().equals(Material.BOW)) {
            send(player, "setDamageCommandInvalidItem");
        }else if(min == 0 && max == 0) {
            ItemManager.removeTagItem(item, "complexturrets_turret_min_damage");
            ItemManager.removeTagItem(item, "complexturrets_turret_max_damage");
            send(player, "setDamageCommandRemoved");
        }else {
            // Both tags are written together, so a bow set here holds a min no greater than its
            // max.
            ItemManager.setTagIntItem(item, "complexturrets_turret_min_damage", min);
            ItemManager.setTagIntItem(item, "complexturrets_turret_max_damage", max);
            send(player, "setDamageCommandCorrect", "%min%", min+"", "%max%", max+"");
        }
    }
}
