/*
 * Describes one kind of turret as plain mutable data: its name, alias, structure lines, shoot and
 * target types, shoot and impact effects, holograms, default attack choices, crafts, typed items
 * and an ordered list of upgrades. Everything is set through the single constructor, and most
 * fields also have setters, but the default attack flags, attack priority, hologram offset and
 * critical hit hologram have only getters. Callers use getUpgrade for a level's stats,
 * getNextUpgrade for the level after the current one, and getTurretItemByType for an item of a
 * given kind.
 */
package ct.ajneb97.model.estructura;

import java.util.ArrayList;
import java.util.List;

public class Turret {

    private String name;
    private String alias;
    /**
     * Lists passed in are kept as the same objects and the getters return them as they are, so a
     * change made through any holder is seen by every other holder.
     */
    private List<String> structure;
    private ShootType shootType;
    private TargetType targetType;
    private TurretEffect shootEffect;
    private TurretEffect impactEffect;
    private boolean requireAmmunition;
    /**
     * Order matters here: an upgrade's position in this list, not its own level field, decides
     * which one getUpgrade and getNextUpgrade return for a level.
     */
    private ArrayList<TurretUpgrade> turretUpgrades;
    private int healthRecovery;
    private double hologramVerticalOffset;
    private List<String> hologram;
    private List<String> hitHologram;
    private List<String> hitHologramCriticalHit;
    /**
     * These four flags, the priority, the hologram offset and the critical hit hologram have no
     * setters, so they only change when a new Turret is built.
     */
    private boolean attackPlayersDefault;
    private boolean attackMonstersDefault;
    private boolean attackAnimalsDefault;
    private boolean attackOthersDefault;
    private TurretAttackPriority attackPriorityDefault;
    private ArrayList<TurretItem> turretItems;
    private TurretCraft blockCraft;
    private TurretCraft ammunitionCraft;

    /**
     * Parameter order differs from field order, with requireAmmunition, healthRecovery,
     * hologramVerticalOffset and hitHologramCriticalHit near the end; several neighbours share a
     * type, such as the two TurretEffect and two TurretCraft parameters and the runs of booleans,
     * so a swap still compiles.
     */
    public Turret(String name, String alias, List<String> structure, ShootType shootType, TargetType targetType,
                  TurretEffect shootEffect, TurretEffect impactEffect,
                  ArrayList<TurretUpgrade> turretUpgrades, ArrayList<TurretItem> turretItems,
                  TurretCraft blockCraft, TurretCraft ammunitionCraft,
                  boolean requireAmmunition, List<String> hologram, List<String> hitHologram,
                  int healthRecovery, boolean attackPlayersDefault, boolean attackMonstersDefault, boolean attackAnimalsDefault,
                  boolean attackOthersDefault, TurretAttackPriority attackPriorityDefault, double hologramVerticalOffset,
                  List<String> hitHologramCriticalHit
    ) {
        this.name = name;
        this.alias = alias;
        this.structure = structure;
        this.shootType = shootType;
        this.targetType = targetType;
        this.shootEffect = shootEffect;
        this.impactEffect = impactEffect;
        this.turretUpgrades = turretUpgrades;
        this.blockCraft = blockCraft;
        this.ammunitionCraft = ammunitionCraft;
        this.turretItems = turretItems;
        this.requireAmmunition = requireAmmunition;
        this.hologram = hologram;
        this.hitHologram = hitHologram;
        this.healthRecovery = healthRecovery;
        this.attackPlayersDefault = attackPlayersDefault;
        this.attackMonstersDefault = attackMonstersDefault;
        this.attackAnimalsDefault = attackAnimalsDefault;
        this.attackOthersDefault = attackOthersDefault;
        this.attackPriorityDefault = attackPriorityDefault;
        this.hologramVerticalOffset = hologramVerticalOffset;
        this.hitHologramCriticalHit = hitHologramCriticalHit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<String> getStructure() {
        return structure;
    }

    public void setStructure(List<String> structure) {
        this.structure = structure;
    }

    public ShootType getShootType() {
        return shootType;
    }

    public void setShootType(ShootType shootType) {
        this.shootType = shootType;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public TurretEffect getShootEffect() {
        return shootEffect;
    }

    public void setShootEffect(TurretEffect shootEffect) {
        this.shootEffect = shootEffect;
    }

    public TurretEffect getImpactEffect() {
        return impactEffect;
    }

    public void setImpactEffect(TurretEffect impactEffect) {
        this.impactEffect = impactEffect;
    }

    public ArrayList<TurretUpgrade> getTurretUpgrades() {
        return turretUpgrades;
    }

    public void setTurretUpgrades(ArrayList<TurretUpgrade> turretUpgrades) {
        this.turretUpgrades = turretUpgrades;
    }

    public TurretCraft getBlockCraft() {
        return blockCraft;
    }

    public void setBlockCraft(TurretCraft blockCraft) {
        this.blockCraft = blockCraft;
    }

    public TurretCraft getAmmunitionCraft() {
        return ammunitionCraft;
    }

    public void setAmmunitionCraft(TurretCraft ammunitionCraft) {
        this.ammunitionCraft = ammunitionCraft;
    }

    public ArrayList<TurretItem> getTurretItems() {
        return turretItems;
    }

    public void setTurretItems(ArrayList<TurretItem> turretItems) {
        this.turretItems = turretItems;
    }

    public boolean isRequireAmmunition() {
        return requireAmmunition;
    }

    public void setRequireAmmunition(boolean requireAmmunition) {
        this.requireAmmunition = requireAmmunition;
    }

    public List<String> getHologram() {
        return hologram;
    }

    public void setHologram(List<String> hologram) {
        this.hologram = hologram;
    }

    public List<String> getHitHologram() {
        return hitHologram;
    }

    public void setHitHologram(List<String> hitHologram) {
        this.hitHologram = hitHologram;
    }

    public int getHealthRecovery() {
        return healthRecovery;
    }

    public void setHealthRecovery(int healthRecovery) {
        this.healthRecovery = healthRecovery;
    }

    public boolean isAttackPlayersDefault() {
        return attackPlayersDefault;
    }

    public boolean isAttackMonstersDefault() {
        return attackMonstersDefault;
    }

    public boolean isAttackAnimalsDefault() {
        return attackAnimalsDefault;
    }

    public boolean isAttackOthersDefault() {
        return attackOthersDefault;
    }

    public TurretAttackPriority getAttackPriorityDefault() {
        return attackPriorityDefault;
    }

    public double getHologramVerticalOffset() {
        return hologramVerticalOffset;
    }

    public List<String> getHitHologramCriticalHit() {
        return hitHologramCriticalHit;
    }

    /**
     * Scans turretItems in list order and returns the first item whose type equals the argument,
     * or null when none matches; turretItems must not be null, and any later item of the same type
     * is never returned.
     */
    public TurretItem getTurretItemByType(TurretItemType type){
        for(TurretItem item : turretItems){
            if(item.getType().equals(type)){
                return item;
            }
        }
        return null;
    }

    /**
     * Maps a 1-based level to list index level-1: with three upgrades, level 1 gives index 0 and
     * level 3 gives index 2, while 0, a negative level or 4 gives null instead of throwing
     * IndexOutOfBoundsException.
     */
    public TurretUpgrade getUpgrade(int level){
        // Start counting from 1
        if(level < 1 || level > turretUpgrades.size()){
            return null;
        }
        return turretUpgrades.get(level-1);
    }

    /**
     * Returns the upgrade one past currentLevel, which sits at index currentLevel because list
     * indexes start at 0: with three upgrades, currentLevel 2 gives index 2, the level 3 entry,
     * and currentLevel 3 gives null because no higher level exists. With an empty list the upper
     * bound is -1, so every call returns null.
     */
    public TurretUpgrade getNextUpgrade(int currentLevel){
        // Start counting from 1
        if(currentLevel < 1 || currentLevel > turretUpgrades.size()-1){
            return null;
        }
        return turretUpgrades.get(currentLevel);
    }
}
