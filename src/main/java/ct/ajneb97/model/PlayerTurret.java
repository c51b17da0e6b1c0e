/*
 * Holds one placed turret's state and ties it to a running cooldown. That state is its type name
 * and level, location, target flags, priority, ammo, health, whitelist and owner. The constructor
 * and upgrade take the maximum health from the turrets manager for the current name and level.
 * startCooldown then builds a TurretCooldown from the turret type and five global settings, and
 * starts it. restartCooldown and remove finish the current cooldown, so every path that replaces
 * or discards a turret's cooldown goes through them.
 */
package ct.ajneb97.model;

import ct.ajneb97.ComplexTurrets;
import ct.ajneb97.configs.MainConfigManager;
import ct.ajneb97.model.estructura.Turret;
import ct.ajneb97.model.estructura.TurretAttackPriority;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class PlayerTurret {

    private String turretName;
    /**
     * Only upgrade changes the level, adding one with no upper bound checked here.
     */
    private int turretLevel;
    private Location location;
    private boolean attackMonsters;
    private boolean attackPlayers;
    private boolean attackAnimals;
    private boolean attackOthers;
    private TurretAttackPriority priority;
    private boolean enabled;
    private int ammo;
    private boolean infiniteAmmo;
    /**
     * Set freely by setCurrentHealth. Unlike maxHealth, it is not recalculated on upgrade.
     */
    private int currentHealth;
    private int maxHealth;
    /**
     * The list passed in is stored as is, and the getter returns that same list. Changes made
     * through either reference change this turret's whitelist.
     */
    private List<String> whitelistedPlayers;
    private String ownerUUID;
    private String ownerName;
    /**
     * Holds at most one cooldown reference. It stays null if the turret type is unknown when
     * startCooldown runs.
     */
    private TurretCooldown cooldown;
    private TurretHologram turretHologram;

    /**
     * The plugin argument must not be null, since it is used for the health lookup and the
     * cooldown. Building an instance also starts a cooldown as a side effect.
     */
    public PlayerTurret(String turretName, int turretLevel, Location location, boolean attackMonsters, boolean attackPlayers, boolean attackAnimals, boolean attackOthers, TurretAttackPriority priority, boolean enabled,int ammo,boolean infiniteAmmo,List<String> whitelistedPlayers,String ownerUUID,String ownerName,ComplexTurrets plugin,int currentHealth) {
        this.turretName = turretName;
        this.turretLevel = turretLevel;
        this.location = location;
        this.attackMonsters = attackMonsters;
        this.attackPlayers = attackPlayers;
        this.attackAnimals = attackAnimals;
        this.attackOthers = attackOthers;
        this.priority = priority;
        this.enabled = enabled;
        this.ammo = ammo;
        this.infiniteAmmo = infiniteAmmo;
        this.whitelistedPlayers = whitelistedPlayers;
        this.ownerUUID = ownerUUID;
        this.ownerName = ownerName;
        this.currentHealth = currentHealth;
        // Max health is the level's, so a turret built with reduced health is not counted as full.
        this.maxHealth = plugin.getTurretsManager().getMaxHealthTurret(turretName,turretLevel);
        // This is called last because the new TurretCooldown receives this object and is updated
        // with turretName and turretLevel, so all fields must already be set.
        startCooldown(plugin);
    }

    public String getOwnerUUID() {
        return ownerUUID;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getTurretName() {
        return turretName;
    }

    public void setTurretName(String turretName) {
        this.turretName = turretName;
    }

    public int getTurretLevel() {
        return turretLevel;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public boolean isAttackMonsters() {
        return attackMonsters;
    }

    public void setAttackMonsters(boolean attackMonsters) {
        this.attackMonsters = attackMonsters;
    }

    public boolean isAttackPlayers() {
        return attackPlayers;
    }

    public void setAttackPlayers(boolean attackPlayers) {
        this.attackPlayers = attackPlayers;
    }

    public boolean isAttackAnimals() {
        return attackAnimals;
    }

    public void setAttackAnimals(boolean attackAnimals) {
        this.attackAnimals = attackAnimals;
    }

    public boolean isAttackOthers() {
        return attackOthers;
    }

    public void setAttackOthers(boolean attackOthers) {
        this.attackOthers = attackOthers;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getAmmo() {
        return ammo;
    }

    public void setAmmo(int ammo) {
        this.ammo = ammo;
    }

    public boolean isInfiniteAmmo() {
        return infiniteAmmo;
    }

    public void setInfiniteAmmo(boolean infiniteAmmo) {
        this.infiniteAmmo = infiniteAmmo;
    }

    public List<String> getWhitelistedPlayers() {
        return whitelistedPlayers;
    }

    public void setWhitelistedPlayers(List<String> whitelistedPlayers) {
        this.whitelistedPlayers = whitelistedPlayers;
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int currentHealth) {
        this.currentHealth = currentHealth;
    }

    public TurretAttackPriority getPriority() {
        return priority;
    }

    public void setPriority(TurretAttackPriority priority) {
        this.priority = priority;
    }

    /**
     * The target flags and priority come from the turret type's defaults. The new turret starts
     * disabled, with 0 ammo, finite ammo and an empty, modifiable whitelist. The turret argument
     * must not be null.
     */
    public static PlayerTurret createDefault(String turretName,int turretLevel,Location location,String ownerUUID,String ownerName,ComplexTurrets plugin,int currentHealth,Turret turret){
        return new PlayerTurret(turretName,turretLevel,location,turret.isAttackMonstersDefault(),turret.isAttackPlayersDefault(),turret.isAttackAnimalsDefault(),turret.isAttackOthersDefault(),turret.getAttackPriorityDefault(),false,0,false,new ArrayList<>(),ownerUUID,ownerName,plugin,currentHealth);
    }

    public void startCooldown(ComplexTurrets plugin){
        Turret turret = plugin.getTurretsManager().getTurret(turretName);
        // An unknown turret type returns before a cooldown is made, so the field keeps its
        // previous value (null for a new turret). restartCooldown and remove finish it only when
        // there is one.
        if(turret == null){
            return;
        }
        // The five settings are read once, here, and passed as plain booleans. A config change
        // reaches an existing turret only when its cooldown is restarted.
        MainConfigManager mainConfigManager = plugin.getConfigsManager().getMainConfigManager();

        cooldown = new TurretCooldown(plugin,this);
        // The cooldown is updated before start, so it begins with this level's values.
        cooldown.update(turret,turretLevel,
                mainConfigManager.isEnableTurretsOnlyWhenOwnerIsOnline(),
                mainConfigManager.isAllyProtection(),
                mainConfigManager.isIgnoreDamageToInvisiblePlayers(),
                mainConfigManager.isShootThroughLiquids(),
                mainConfigManager.isWallsBetterCheck());
        cooldown.start();
    }

    public void upgrade(ComplexTurrets plugin){
        // Example: going from level 2 to 3 sets maxHealth to level 3's value but leaves
        // currentHealth alone. A turret that was full at level 2 may then report isMaxHealth
        // false.
        this.turretLevel+=1;
        this.maxHealth = plugin.getTurretsManager().getMaxHealthTurret(turretName,turretLevel);
        restartCooldown(plugin);
    }

    public void restartCooldown(ComplexTurrets plugin){
        // The old cooldown is finished before startCooldown overwrites the field, because after
        // that this object no longer holds a reference to it.
        if(cooldown != null) cooldown.finish();
        startCooldown(plugin);
    }

    public void remove(){
        // The field is not cleared afterwards, so calling remove twice calls finish twice on the
        // same cooldown.
        if(cooldown != null) cooldown.finish();
    }

    public void decreaseAmmo(){
        // There is no lower bound and infiniteAmmo is not consulted, so ammo 0 becomes -1.
        this.ammo = this.ammo - 1;
    }

    public boolean isDamageable(){
        // Only a health of exactly 0 returns false; a negative value still counts as damageable.
        if(currentHealth == 0) return false;
        return true;
    }

    public boolean isMaxHealth(){
        // This is exact equality, so health above the maximum, for example 120 against 100,
        // returns false.
        if(currentHealth == maxHealth) return true;
        return false;
    }

    public int getMaxHealth() {
        return maxHealth;
    }

    public TurretHologram getTurretHologram() {
        return turretHologram;
    }

    public void setTurretHologram(TurretHologram turretHologram) {
        this.turretHologram = turretHologram;
    }
}
