/*
 * Runs /ct sub-commands as the console and as players, and checks the messages, items, files and
 * plugin state they produce. It covers give and giveammo, reload, the verify listing with its
 * autofix commands, the paged list, setdamage on a held bow, and argument and permission errors.
 * The helpers ct and says capture only the lines a command sends. editBurst changes the Burst
 * turret file on disk so that reload or verify can pick the change up.
 */
package ct.ajneb97;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ct.ajneb97.managers.ItemManager;
import ct.ajneb97.managers.MensajesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/** The /ct sub-commands and the error check. */
public class ComandoTest extends PluginTest {

    /** Runs /ct line and returns the lines the sender got for it. */
    private List<String> ct(CommandSender sender, String line) {
        // Players keep their own message list, and any other sender reads the console's. Counting
        // the lines before dispatch lets subList return only the new ones, as a view of the live
        // list.
        List<String> m = sender instanceof StandInPlayer ? ((StandInPlayer) sender).getMessages()
                : server.getConsoleSender().getMessages();
        int n = m.size();
        Bukkit.dispatchCommand(sender, "ct " + line);
        return m.subList(n, m.size());
    }

    private void says(CommandSender sender, String line, String key) {
        // The expected text is the message template cut at its first %, with colors applied, so
        // placeholders filled at run time need not match. A template without % is compared whole.
        String text = MensajesManager.getMensajeColor(plugin.getMessages().getString(key).split("%")[0]);
        String got = String.join("|", ct(sender, line));
        assertTrue(got.contains(text), line + " -> " + key + " in " + got);
    }

    private StandInPlayer admin() {
        StandInPlayer admin = join("Admin");
        admin.setOp(true);
        return admin;
    }

    private File turretFile() {
        return new File(plugin.getDataFolder(), "turrets/Burst.yml");
    }

    private void editBurst(String path, Object value) throws Exception {
        // The file is loaded again on each edit, so successive edits build on one another. The
        // plugin sees them only after a reload.
        YamlConfiguration file = YamlConfiguration.loadConfiguration(turretFile());
        file.set(path, value);
        file.save(turretFile());
    }

    @Test
    void giveGiveAmmoAndReload() throws Exception {
        StandInPlayer other = join("Other");
        says(server.getConsoleSender(), "give Burst Other", "commandGiveCorrect");
        ItemStack block = other.getInventory().getItem(0);
        // The given block carries the turret id and starts at level 1.
        assertEquals("Burst", ItemManager.getTagStringItem(block, "complex_turrets_turret_id"));
        assertEquals(1, ItemManager.getTagIntItem(block, "complex_turrets_turret_level"));
        says(admin(), "giveammo Siege Other 5", "commandGiveAmmoCorrect");
        ItemStack ammo = other.getInventory().getItem(1);
        assertEquals("Siege", ItemManager.getTagStringItem(ammo, "complex_turrets_ammunition_id"));
        assertEquals(5, ammo.getAmount());

        editBurst("turret.alias", "&bChanged");
        says(server.getConsoleSender(), "reload", "commandReloadCorrect");
        // reload read the changed alias from disk.
        assertEquals("&bChanged", plugin.getTurretsManager().getTurret("Burst").getAlias());
    }

    @Test
    void giveDropsWhatTheInventoryCannotHold() {
        StandInPlayer carl = join("Carl");
        // firstEmpty gives -1 once no slot is free, so this loop fills every slot with stone.
        while (carl.getInventory().firstEmpty() != -1) {
            carl.getInventory().setItem(carl.getInventory().firstEmpty(), new ItemStack(Material.STONE));
        }
        says(server.getConsoleSender(), "give Burst Carl", "commandGiveCorrect");
        // Freeing one slot lets 64 of the 100 ammo fit, so 36 must be dropped next to the player,
        // along with the turret block that found no room.
        carl.getInventory().setItem(0, null);
        says(server.getConsoleSender(), "giveammo Burst Carl 100", "commandGiveAmmoCorrect");
        assertEquals(64, carl.getInventory().getItem(0).getAmount());
        List<String> dropped = new ArrayList<String>();
        for (Entity e : world.getNearbyEntities(carl.getLocation(), 1, 1, 1)) {
            if (e instanceof Item) {
                ItemStack item = ((Item) e).getItemStack();
                dropped.add(ItemManager.getTagStringItem(item, "complex_turrets_turret_id") + " "
                        + ItemManager.getTagStringItem(item, "complex_turrets_ammunition_id") + " " + item.getAmount());
            }
        }
        // Each dropped item is written as turret id, ammo id and amount, with null for a missing
        // tag.
        assertEquals(Arrays.asList("Burst null 1", "null Burst 36"), dropped);
    }

    @Test
    void verifyListsErrorsAndAutofixMendsThem() throws Exception {
        StandInPlayer admin = admin();
        says(admin, "verify", "commandVerifyNoErrors");

        editBurst("turret.effects.shoot_effect.sound", "NO_SUCH_SOUND;1;1");
        ct(admin, "reload");
        // An invalid sound is reported by verify but does not disable the plugin.
        assertFalse(plugin.isPluginDisabled());
        String listed = String.join("|", ct(admin, "verify"));
        assertTrue(listed.contains("1. §7The sound §6NO_SUCH_SOUND;1;1 §7on file §6Burst.yml"), listed);
        assertTrue(listed.contains("CLICK TO AUTOFIX"), listed);
        says(server.getConsoleSender(), "verify", "commandOnlyPlayers");
        says(admin, "autofix invalid_sound turret.effects.shoot_effect.sound Burst.yml", "commandAutofixCorrect");
        // Autofix replaces an invalid sound with this default.
        assertEquals("ENTITY_PLAYER_LEVELUP;1;1",
                YamlConfiguration.loadConfiguration(turretFile()).getString("turret.effects.shoot_effect.sound"));
        says(admin, "verify", "commandVerifyNoErrors");

        // An invalid material stops placing until it is fixed.
        editBurst("turret.structure", Arrays.asList("NO_BLOCK", "CYAN_TERRACOTTA"));
        editBurst("turret.effects.impact_effect.list_of_effects.effect1.particle", "NO_PARTICLE");
        ct(admin, "reload");
        // The plugin stays disabled after reload, so placeTurret returns null and the player's
        // last message ends with the disabled error.
        assertTrue(plugin.isPluginDisabled());
        assertNull(placeTurret(admin, "Burst", new Location(world, 5, 64, 5)));
        assertTrue(admin.getMessages().get(admin.getMessages().size() - 1)
                .endsWith(MensajesManager.getMensajeColor(plugin.getMessages().getString("pluginDisabledError"))));
        listed = String.join("|", ct(admin, "verify"));
        assertTrue(listed.contains("The material §6NO_BLOCK") && listed.contains("The particle §6NO_PARTICLE"), listed);
        // The material autofix also takes the bad name and swaps only that entry for STONE,
        // keeping the rest of the structure list.
        ct(admin, "autofix invalid_material turret.structure Burst.yml NO_BLOCK");
        ct(admin, "autofix invalid_particle turret.effects.impact_effect.list_of_effects.effect1.particle Burst.yml");
        assertEquals("[STONE, CYAN_TERRACOTTA]", plugin.getTurretsManager().getTurret("Burst").getStructure().toString());
        // After both fixes the plugin is enabled again without another reload.
        assertFalse(plugin.isPluginDisabled());
        assertNotNull(placeTurret(admin, "Burst", new Location(world, 5, 64, 5)));

        // Player data: a turret of an unknown type and one in a world that is gone.
        File data = new File(plugin.getDataFolder(), "players/00000000-0000-0000-0000-000000000001.yml");
        YamlConfiguration player = new YamlConfiguration();
        player.set("name", "Gone");
        player.set("turrets.1.type", "Ghost");
        player.set("turrets.1.world", "world");
        player.set("turrets.2.type", "Burst");
        player.set("turrets.2.world", "old_world");
        player.set("turrets.3.type", "Siege");
        player.set("turrets.3.world", "world");
        // Turret 1 has an unknown type, turret 2 a world that does not exist, and turret 3 is
        // valid.
        player.save(data);
        // reload reads the new player file so that verify can list its problems.
        ct(admin, "reload");
        listed = String.join("|", ct(admin, "verify"));
        assertTrue(listed.contains("1. §7The turret type §6Ghost §7on player file §6" + data.getName())
                && listed.contains("2. §7Turrets were found in an invalid world"), listed);
        ct(admin, "autofix invalid_turret_type Ghost " + data.getName());
        ct(admin, "autofix invalid_world");
        // Both autofixes removed their turrets from the file, leaving only key 3.
        assertEquals("[3]", YamlConfiguration.loadConfiguration(data).getConfigurationSection("turrets").getKeys(false).toString());
        says(admin, "verify", "commandVerifyNoErrors");
    }

    @Test
    void listIsPaged() {
        StandInPlayer owner = admin();
        // A player with no turrets gets the list error instead of an empty page.
        says(owner, "list", "commandListError");
        for (int i = 0; i < 11; i++) {
            // Eleven turrets 5 blocks apart along x, from 0 to 50, make two pages.
            assertNotNull(placeTurret(owner, "Burst", new Location(world, i * 5, 64, 0)));
        }
        List<String> page = ct(owner, "list");
        // Page 1 is a header plus 10 entries. Its header shows page 1 of 2, and entry 10 is the
        // turret at x 45.
        assertEquals(11, page.size());
        assertTrue(page.get(0).contains("[§71§8/§72§8]") && page.get(10).contains("10. §6§bBurst Turret §8[§flvl 1§8] §8[§745,64,0,world§8]"), page.toString());
        page = ct(owner, "list 2");
        // Page 2 holds only the header and turret 11.
        assertEquals(2, page.size());
        assertTrue(page.get(1).startsWith("§f11. "), page.toString());
        says(owner, "list 3", "commandListPageError");
        // A page past the last one and a page that is not a number give the same error.
        says(owner, "list x", "commandListPageError");
        says(server.getConsoleSender(), "list", "commandOnlyPlayers");
    }

    @Test
    void setDamageTagsHeldBow() {
        StandInPlayer p = admin();
        // The checks go in order: no item, an item that is not a bow, too few numbers, then min
        // above max or a non-number.
        says(p, "setdamage 3 6", "setDamageCommandNoItem");
        p.getInventory().setItemInMainHand(new ItemStack(Material.STONE));
        says(p, "setdamage 3 6", "setDamageCommandInvalidItem");
        p.getInventory().setItemInMainHand(new ItemStack(Material.BOW));
        says(p, "setdamage 3", "setDamageCommandError");
        says(p, "setdamage 6 3", "setDamageCommandInvalidDamage");
        says(p, "setdamage a 3", "setDamageCommandInvalidDamage");
        says(p, "setdamage 3 6", "setDamageCommandCorrect");
        ItemStack bow = p.getInventory().getItemInMainHand();
        assertEquals(3, ItemManager.getTagIntItem(bow, "complexturrets_turret_min_damage"));
        assertEquals(6, ItemManager.getTagIntItem(bow, "complexturrets_turret_max_damage"));
        // 0 0 removes the damage tags, and a missing int tag reads back as -1.
        says(p, "setdamage 0 0", "setDamageCommandRemoved");
        assertEquals(-1, ItemManager.getTagIntItem(p.getInventory().getItemInMainHand(), "complexturrets_turret_min_damage"));
        says(server.getConsoleSender(), "setdamage 1 2", "commandOnlyPlayers");
    }

    @Test
    void wrongArgumentsAndPermissions() {
        CommandSender console = server.getConsoleSender();
        StandInPlayer p = join("Player");
        // Without admin permission the help shows /ct list but not /ct give, while the console's
        // help includes /ct give.
        assertTrue(String.join("|", ct(p, "")).contains("/ct list") && !String.join("|", ct(p, "nope")).contains("/ct give"));
        assertTrue(String.join("|", ct(console, "nope")).contains("/ct give"));
        says(p, "give Burst Player", "commandNoPermissions");
        says(p, "reload", "commandNoPermissions");
        // The admin permission alone lets a non-op player use give.
        p.addAttachment(plugin, "complexturrets.admin", true);
        says(p, "give Burst Player", "commandGiveCorrect");
        says(console, "give Burst", "commandGiveError");
        says(console, "give Nope Player", "commandTurretNotExists");
        says(console, "give Burst Nobody", "commandPlayerNotOnline");
        says(console, "giveammo Burst Player", "commandGiveAmmoError");
        says(console, "giveammo Burst Player x", "commandInvalidAmount");
        says(console, "giveammo Burst Player 0", "commandInvalidAmount");
        says(console, "autofix", "commandAutofixError");
        // Autofix with too few arguments, an unknown file or a bad path gives the same error each
        // time.
        says(console, "autofix invalid_sound turret.alias Nope.yml", "commandAutofixError");
        says(console, "autofix invalid_material no.path Burst.yml X", "commandAutofixError");
        says(console, "autofix invalid_turret_type Ghost nobody.yml", "commandAutofixError");
    }
}
