/*
 * Holds the stats and costs of one turret upgrade level: shooting speed and range, damage and heal
 * ranges, accuracy, health, money and item costs, a target limit, splash radius, damage and shield
 * reductions, actions, a critical hit setting and custom upgrade and block items. The constructor
 * sets every value once and setters can change them later; nothing is checked or derived here, so
 * rules such as minDamage staying at or below maxDamage depend on whoever builds the object.
 */
package ct.ajneb97.model.estructura;

import java.util.ArrayList;

public class TurretUpgrade {

    /**
     * Stored as given; Turret.getUpgrade and getNextUpgrade pick upgrades by list position and
     * never read this value, so the two can disagree.
     */
    private int level;
    private double speed; //Shotting speed
    private double range; //Shotting range
    private double minDamage;
    private double maxDamage;
    private double minHeal;
    private double maxHeal;
    private int accuracy;
    private int health;
    private int moneyCost; //Player money cost to upgrade
    private int maxTargets;
    private double splashRadius;
    /**
     * Kept as a raw string and not parsed anywhere in this class.
     */
    private String entityDamageReduction;
    private double shieldReduction;
    /**
     * actions and itemCost are kept as the list objects passed in, and the getters hand out those
     * same lists.
     */
    private ArrayList<UpgradeAction> actions;
    private ArrayList<UpgradeItemCost> itemCost;
    /**
     * A separate CriticalHit object with its own chance and its own damage and heal bounds, apart
     * from the normal minDamage through maxHeal fields of this class.
     */
    private CriticalHit criticalHit;

    //Custom upgrade/block item
    private TurretItem customUpgradeItem;
    /**
     * Both custom items are stored and returned exactly as given, and this class never falls back
     * to the Turret's own items when they are null.
     */
    private TurretItem customBlockItem;

    /**
     * Parameter order differs from field order: minHeal and maxHeal come after splashRadius rather
     * than after maxDamage, and many neighbouring doubles and ints share a type, so a value in the
     * wrong slot still compiles. For example, swapping accuracy and health, both int, stores each
     * in the other's field.
     */
    public TurretUpgrade(int level, double speed,
                         double range, double minDamage, double maxDamage,
                         int accuracy, int health, int moneyCost,
                         int maxTargets, double splashRadius, double minHeal, double maxHeal,
                         String entityDamageReduction, double shieldReduction,
                         ArrayList<UpgradeAction> actions,
                         ArrayList<UpgradeItemCost> itemCost, TurretItem customUpgradeItem, TurretItem customBlockItem, CriticalHit criticalHit) {
        this.level = level;
        this.speed = speed;
        this.range = range;
        this.minDamage = minDamage;
        this.maxDamage = maxDamage;
        this.minHeal = minHeal;
        this.maxHeal = maxHeal;
        this.accuracy = accuracy;
        this.health = health;
        this.moneyCost = moneyCost;
        this.maxTargets = maxTargets;
        this.splashRadius = splashRadius;
        this.entityDamageReduction = entityDamageReduction;
        this.shieldReduction = shieldReduction;
        this.actions = actions;
        this.itemCost = itemCost;
        this.customUpgradeItem = customUpgradeItem;
        this.customBlockItem = customBlockItem;
        this.criticalHit = criticalHit;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public double getMinDamage() {
        return minDamage;
    }

    public void setMinDamage(double minDamage) {
        this.minDamage = minDamage;
    }

    public double getMaxDamage() {
        return maxDamage;
    }

    public void setMaxDamage(double maxDamage) {
        this.maxDamage = maxDamage;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getMoneyCost() {
        return moneyCost;
    }

    public void setMoneyCost(int moneyCost) {
        this.moneyCost = moneyCost;
    }

    public int getMaxTargets() {
        return maxTargets;
    }

    public void setMaxTargets(int maxTargets) {
        this.maxTargets = maxTargets;
    }

    public double getSplashRadius() {
        return splashRadius;
    }

    public void setSplashRadius(double splashRadius) {
        this.splashRadius = splashRadius;
    }

    public double getMinHeal() {
        return minHeal;
    }

    public void setMinHeal(double minHeal) {
        this.minHeal = minHeal;
    }

    public double getMaxHeal() {
        return maxHeal;
    }

    public void setMaxHeal(double maxHeal) {
        this.maxHeal = maxHeal;
    }

    public ArrayList<UpgradeAction> getActions() {
        return actions;
    }

    public void setActions(ArrayList<UpgradeAction> actions) {
        this.actions = actions;
    }

    public ArrayList<UpgradeItemCost> getItemCost() {
        return itemCost;
    }

    public void setItemCost(ArrayList<UpgradeItemCost> itemCost) {
        this.itemCost = itemCost;
    }

    public String getEntityDamageReduction() {
        return entityDamageReduction;
    }

    public void setEntityDamageReduction(String entityDamageReduction) {
        this.entityDamageReduction = entityDamageReduction;
    }

    public double getShieldReduction() {
        return shieldReduction;
    }

    public void setShieldReduction(double shieldReduction) {
        this.shieldReduction = shieldReduction;
    }

    public TurretItem getCustomUpgradeItem() {
        return customUpgradeItem;
    }

    public void setCustomUpgradeItem(TurretItem customUpgradeItem) {
        this.customUpgradeItem = customUpgradeItem;
    }

    public TurretItem getCustomBlockItem() {
        return customBlockItem;
    }

    public void setCustomBlockItem(TurretItem customBlockItem) {
        this.customBlockItem = customBlockItem;
    }

    public CriticalHit getCriticalHit() {
        return criticalHit;
    }

    public void setCriticalHit(CriticalHit criticalHit) {
        this.criticalHit = criticalHit;
    }
}
