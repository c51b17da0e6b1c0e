/*
 * Copies settings from config.yml into fields on each configurar call and serves them through
 * getters. Until configurar runs, the getters return false, 0 or null. Later edits to the file
 * show only after another call. A key missing from the file reads as false, 0 or null, and a
 * missing list as empty, unless the configuration supplies a default.
 */
package ct.ajneb97.configs;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.others.ConfigArmorDurability;

import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class MainConfigManager {

    private ComplexTurrets plugin;
    private boolean informationHolograms;
    private boolean informationHologramsAlwaysVisible;
    private boolean hitHolograms;
    /**
     * Read as a plain int, with no unit applied here.
     */
    private int hitHologramsDisappearTime;
    private int turretBlocksNearbyMinDistance;
    /**
     * Both damage settings are kept as raw strings; how they are read is decided where they are
     * used.
     */
    private String turretDamageExplosions;
    private String turretDamageBow;
    private boolean blockMobDropOnTurretKill;
    private boolean ignoreDamageToInvisiblePlayers;
    private boolean enableTurretsOnlyWhenOwnerIsOnline;
    private boolean allyProtection;
    private boolean shootThroughLiquids;
    private boolean wallsBetterCheck;
    /**
     * Lore lines for ammunition items; empty rather than null when the key is missing.
     */
    private List<String> turretAmmoItemLore;
    /**
     * Replaced on every configurar call, so a reference taken earlier keeps the old values.
     */
    private ConfigArmorDurability configArmorDurability;

    public MainConfigManager(ComplexTurrets plugin) {
        this.plugin = plugin;
    }

    public void configurar() {
        // All values below come from this one config object, so they match a single load of
        // config.yml.
        FileConfiguration config = plugin.getConfig();
        informationHolograms = config.getBoolean("information_holograms");
        informationHologramsAlwaysVisible = config.getBoolean("information_holograms_always_visible");
        hitHolograms = config.getBoolean("hit_holograms");
        hitHologramsDisappearTime = config.getInt("hit_holograms_disappear_time");
        turretBlocksNearbyMinDistance = config.getInt("turret_blocks_nearby_min_distance");
        turretDamageExplosions = config.getString("turret_damage_explosions");
        turretDamageBow = config.getString("turret_damage_bow");
        blockMobDropOnTurretKill = config.getBoolean("block_mob_drop_on_turret_kill");
        ignoreDamageToInvisiblePlayers = config.getBoolean("ignore_damage_to_invisible_players");
        enableTurretsOnlyWhenOwnerIsOnline = config.getBoolean("enable_turrets_only_when_owner_is_online");
        allyProtection = config.getBoolean("ally_protection");
        shootThroughLiquids = config.getBoolean("shoot_through_liquids");
        wallsBetterCheck = config.getBoolean("walls_better_check");
        // A nested path inside the items section.
        turretAmmoItemLore = config.getStringList("items.turret_ammo_item.lore");
        // The three armor_durability keys are read together into one object; the threshold is read
        // as a double, not an int.
        configArmorDurability = new ConfigArmorDurability(config.getBoolean("armor_durability.enabled"),
                config.getDouble("armor_durability.min_damage_to_reduce_durability"),
                config.getBoolean("armor_durability.reduce_durability_one_armor_slot_per_hit"));
    }

    public boolean isInformationHolograms() {
        return informationHolograms;
    }

    public boolean isInformationHologramsAlwaysVisible() {
        return informationHologramsAlwaysVisible;
    }

    public boolean isHitHolograms() {
        return hitHolograms;
    }

    public int getHitHologramsDisappearTime() {
        return hitHologramsDisappearTime;
    }

    public int getTurretBlocksNearbyMinDistance() {
        return turretBlocksNearbyMinDistance;
    }

    public String getTurretDamageExplosions() {
        return turretDamageExplosions;
    }

    public String getTurretDamageBow() {
        return turretDamageBow;
    }

    public boolean isBlockMobDropOnTurretKill() {
        return blockMobDropOnTurretKill;
    }

    public boolean isIgnoreDamageToInvisiblePlayers() {
        return ignoreDamageToInvisiblePlayers;
    }

    public boolean isEnableTurretsOnlyWhenOwnerIsOnline() {
        return enableTurretsOnlyWhenOwnerIsOnline;
    }

    public boolean isAllyProtection() {
        return allyProtection;
    }

    public boolean isShootThroughLiquids() {
        return shootThroughLiquids;
    }

    public boolean isWallsBetterCheck() {
        return wallsBetterCheck;
    }

    public List<String> getTurretAmmoItemLore() {
        return turretAmmoItemLore;
    }

    public ConfigArmorDurability getConfigArmorDurability() {
        return configArmorDurability;
    }
}
