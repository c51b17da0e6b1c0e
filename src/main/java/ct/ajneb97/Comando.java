package ct.ajneb97;

import ct.ajneb97.configs.TurretConfig;
import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.MensajesManager;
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

/**
 * Executor of /ct. Every sub-command but list needs op or complexturrets.admin.
 */
public class Comando implements CommandExecutor {

    private static final List<String> ADMIN_COMMANDS = Arrays.asList("give", "giveammo", "reload", "verify", "autofix", "setdamage");
    private static final int TURRETS_PER_PAGE = 10;

    private ComplexTurrets plugin;

    public Comando(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        MensajesManager mensajesManager = plugin.getMensajesManager();
        FileConfiguration messages = plugin.getMessages();
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        if(sub.equals("list")) {
            list(sender, args, mensajesManager, messages);
            return true;
        }
        if(!ADMIN_COMMANDS.contains(sub)) {
            help(sender, mensajesManager);
            return true;
        }
        if(!sender.isOp() && !sender.hasPermission("complexturrets.admin")) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandNoPermissions"), true);
            return true;
        }
        switch(sub) {
            case "give":
            case "giveammo":
                give(sender, args, sub.equals("giveammo"), mensajesManager, messages);
                break;
            case "reload":
                plugin.recargarConfigs();
                mensajesManager.enviarMensaje(sender, messages.getString("commandReloadCorrect"), true);
                break;
            case "verify":
                verify(sender, mensajesManager, messages);
                break;
            case "autofix":
                if(autofix(args)) {
                    plugin.recargarConfigs();
                    mensajesManager.enviarMensaje(sender, messages.getString("commandAutofixCorrect"), true);
                }else {
                    mensajesManager.enviarMensaje(sender, messages.getString("commandAutofixError"), true);
                }
                break;
            case "setdamage":
                setDamage(sender, args, mensajesManager, messages);
                break;
        }
        return true;
    }

    private void help(CommandSender sender, MensajesManager mensajesManager) {
        mensajesManager.enviarMensaje(sender, "&7[ &5&lComplexTurrets &7]", false);
        mensajesManager.enviarMensaje(sender, "&6/ct list [page] &8- &7Shows your turrets.", false);
        if(sender.isOp() || sender.hasPermission("complexturrets.admin")) {
            mensajesManager.enviarMensaje(sender, "&6/ct give <turret> <player> &8- &7Gives a turret.", false);
            mensajesManager.enviarMensaje(sender, "&6/ct giveammo <turret> <player> <amount> &8- &7Gives ammunition.", false);
            mensajesManager.enviarMensaje(sender, "&6/ct setdamage <min> <max> &8- &7Sets the turret damage of the bow in your hand.", false);
            mensajesManager.enviarMensaje(sender, "&6/ct verify &8- &7Checks the configuration for errors.", false);
            mensajesManager.enviarMensaje(sender, "&6/ct reload &8- &7Reloads the config.", false);
        }
    }

    private void give(CommandSender sender, String[] args, boolean ammo, MensajesManager mensajesManager, FileConfiguration messages) {
        if(args.length < (ammo ? 4 : 3)) {
            mensajesManager.enviarMensaje(sender, messages.getString(ammo ? "commandGiveAmmoError" : "commandGiveError"), true);
            return;
        }
        Turret turret = plugin.getTurretsManager().getTurret(args[1]);
        if(turret == null) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandTurretNotExists").replace("%turret%", args[1]), true);
            return;
        }
        Player player = Bukkit.getPlayer(args[2]);
        if(player == null) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandPlayerNotOnline").replace("%player%", args[2]), true);
            return;
        }
        if(!ammo) {
            player.getInventory().addItem(plugin.getItemManager().createTurretItem(player, turret, TurretItemType.BLOCK, 1));
            mensajesManager.enviarMensaje(sender, messages.getString("commandGiveCorrect")
                    .replace("%turret%", turret.getName()).replace("%player%", player.getName()), true);
            return;
        }
        int amount = 0;
        try {
            amount = Integer.parseInt(args[3]);
        }catch(NumberFormatException e) {
            // stays 0 and is refused below
        }
        if(amount < 1) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandInvalidAmount"), true);
            return;
        }
        // Level 0, as the ammunition menu builds it, so both stack together.
        ItemStack item = plugin.getItemManager().createTurretItem(player, turret, TurretItemType.AMMUNITION, 0);
        item.setAmount(amount);
        player.getInventory().addItem(item);
        mensajesManager.enviarMensaje(sender, messages.getString("commandGiveAmmoCorrect").replace("%amount%", amount+"")
                .replace("%turret%", turret.getName()).replace("%player%", player.getName()), true);
    }

    private void verify(CommandSender sender, MensajesManager mensajesManager, FileConfiguration messages) {
        List<PluginError> errors = plugin.getErrorManager().getErrors();
        if(errors.isEmpty()) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandVerifyNoErrors"), true);
            return;
        }
        // The error lines are clickable chat components, which only players receive.
        if(!(sender instanceof Player)) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandOnlyPlayers"), true);
            return;
        }
        for(int i=0;i<errors.size();i++) {
            errors.get(i).sendMessage((Player) sender, i+1);
        }
    }

    /**
     * Mends what the click lines of PluginError name; false when the arguments or the file are not
     * valid.
     */
    private boolean autofix(String[] args) {
        String type = args.length > 1 ? args[1].toLowerCase() : "";
        switch(type) {
            case "invalid_sound":
                return args.length > 3 && setDefault(args[3], args[2], null, "ENTITY_PLAYER_LEVELUP;1;1");
            case "invalid_particle":
                return args.length > 3 && setDefault(args[3], args[2], null, "FLAME");
            case "invalid_material":
                return args.length > 4 && setDefault(args[3], args[2], args[4], "STONE");
            case "invalid_world":
                File[] files = new File(plugin.getDataFolder(), "players").listFiles();
                if(files != null) {
                    for(File file : files) {
                        removePlayerTurrets(file, null);
                    }
                }
                return true;
            case "invalid_turret_type":
                File file = new File(new File(plugin.getDataFolder(), "players"), args.length > 3 ? args[3] : "");
                return args.length > 3 && file.isFile() && removePlayerTurrets(file, args[2]);
        }
        return false;
    }

    /**
     * Sets the default at path in config.yml or a turret file and saves it. For a list (a turret
     * structure) only the entries equal to value are replaced.
     */
    private boolean setDefault(String fileName, String path, String value, String defaultValue) {
        TurretConfig turretConfig = null;
        FileConfiguration file;
        if(fileName.equals("config.yml")) {
            file = plugin.getConfig();
        }else {
            turretConfig = plugin.getConfigsManager().getTurretsConfigsManager().getConfigTurrets(fileName);
            if(turretConfig == null) {
                return false;
            }
            file = turretConfig.getConfig();
        }
        if(!file.contains(path)) {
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
        if(turretConfig == null) {
            plugin.saveConfig();
        }else {
            turretConfig.saveTurretConfig();
        }
        return true;
    }

    /**
     * Removes from a player file the turrets of the given type, or with type null those whose
     * world is not loaded.
     */
    private boolean removePlayerTurrets(File file, String type) {
        FileConfiguration data = YamlConfiguration.loadConfiguration(file);
        if(!data.contains("turrets")) {
            return false;
        }
        for(String key : data.getConfigurationSection("turrets").getKeys(false)) {
            String path = "turrets."+key;
            if(type == null ? Bukkit.getWorld(data.getString(path+".world")) == null : type.equals(data.getString(path+".type"))) {
                data.set(path, null);
            }
        }
        try {
            data.save(file);
        }catch(IOException e) {
            return false;
        }
        return true;
    }

    private void list(CommandSender sender, String[] args, MensajesManager mensajesManager, FileConfiguration messages) {
        if(!(sender instanceof Player)) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandOnlyPlayers"), true);
            return;
        }
        PlayerData playerData = plugin.getJugadorManager().getPlayerData((Player) sender);
        if(playerData == null || playerData.getTurrets().isEmpty()) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandListError"), true);
            return;
        }
        List<PlayerTurret> turrets = playerData.getTurrets();
        int maxPages = (turrets.size()+TURRETS_PER_PAGE-1)/TURRETS_PER_PAGE;
        int page = 1;
        if(args.length > 1) {
            try {
                page = Integer.parseInt(args[1]);
            }catch(NumberFormatException e) {
                page = 0;
            }
        }
        if(page < 1 || page > maxPages) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandListPageError"), true);
            return;
        }
        mensajesManager.enviarMensaje(sender, messages.getString("commandListTitle")
                .replace("%current_page%", page+"").replace("%max_pages%", maxPages+""), false);
        for(int i=(page-1)*TURRETS_PER_PAGE;i<Math.min(page*TURRETS_PER_PAGE, turrets.size());i++) {
            PlayerTurret playerTurret = turrets.get(i);
            Turret turret = plugin.getTurretsManager().getTurret(playerTurret.getTurretName());
            Location location = playerTurret.getLocation();
            mensajesManager.enviarMensaje(sender, messages.getString("commandListLine")
                    .replace("%number%", (i+1)+"")
                    .replace("%turret_alias%", turret != null ? turret.getAlias() : playerTurret.getTurretName())
                    .replace("%level%", playerTurret.getTurretLevel()+"")
                    .replace("%x_coord%", location.getBlockX()+"")
                    .replace("%y_coord%", location.getBlockY()+"")
                    .replace("%z_coord%", location.getBlockZ()+"")
                    .replace("%world%", location.getWorld().getName()), false);
        }
    }

    private void setDamage(CommandSender sender, String[] args, MensajesManager mensajesManager, FileConfiguration messages) {
        if(!(sender instanceof Player)) {
            mensajesManager.enviarMensaje(sender, messages.getString("commandOnlyPlayers"), true);
            return;
        }
        if(args.length < 3) {
            mensajesManager.enviarMensaje(sender, messages.getString("setDamageCommandError"), true);
            return;
        }
        int min = -1;
        int max = -1;
        try {
            min = Integer.parseInt(args[1]);
            max = Integer.parseInt(args[2]);
        }catch(NumberFormatException e) {
            // stays -1 and is refused below
        }
        if(min < 0 || max < min) {
            mensajesManager.enviarMensaje(sender, messages.getString("setDamageCommandInvalidDamage"), true);
            return;
        }
        ItemStack item = ((Player) sender).getInventory().getItemInMainHand();
        if(item == null || item.getType().equals(Material.AIR)) {
            mensajesManager.enviarMensaje(sender, messages.getString("setDamageCommandNoItem"), true);
            return;
        }
        if(!item.getType().equals(Material.BOW)) {
            mensajesManager.enviarMensaje(sender, messages.getString("setDamageCommandInvalidItem"), true);
            return;
        }
        if(min == 0 && max == 0) {
            ItemManager.removeTagItem(item, "complexturrets_turret_min_damage");
            ItemManager.removeTagItem(item, "complexturrets_turret_max_damage");
            mensajesManager.enviarMensaje(sender, messages.getString("setDamageCommandRemoved"), true);
            return;
        }
        ItemManager.setTagIntItem(item, "complexturrets_turret_min_damage", min);
        ItemManager.setTagIntItem(item, "complexturrets_turret_max_damage", max);
        mensajesManager.enviarMensaje(sender, messages.getString("setDamageCommandCorrect")
                .replace("%min%", min+"").replace("%max%", max+""), true);
    }
}
