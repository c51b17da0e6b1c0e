/*
 * Holds one target's armor, armor toughness and its protection enchantment levels by kind.
 * UtilsEntities.getProtectionLevel fills it once, and it is then only read through the getters,
 * since the class has no setters.
 */
package ct.ajneb97.model.others;

/**
 * What a target wears, as read by the entity_damage_reduction formula.
 */
public class ProtectionLevel {

    /**
     * Value of the entity's armor attribute, or 0 when the entity has no such attribute.
     */
    private double armor;
    private double armorToughness;
    /**
     * Each level is a sum over the worn pieces, so it can pass a single item's maximum: two pieces
     * with level 4 give 8.
     */
    private int protectionProjectileLevel;
    private int protectionEnvironmentalLevel;
    private int protectionExplosionsLevel;
    private int protectionFireLevel;

    public ProtectionLevel(double armor, double armorToughness, int protectionProjectileLevel, int protectionEnvironmentalLevel,
                           int protectionExplosionsLevel, int protectionFireLevel) {
        this.armor = armor;
        this.armorToughness = armorToughness;
        this.protectionProjectileLevel = protectionProjectileLevel;
        this.protectionEnvironmentalLevel = protectionEnvironmentalLevel;
        this.protectionExplosionsLevel = protectionExplosionsLevel;
        this.protectionFireLevel = protectionFireLevel;
    }

    public double getArmor() {
        return armor;
    }

    public double getArmorToughness() {
        return armorToughness;
    }

    public int getProtectionProjectileLevel() {
        return protectionProjectileLevel;
    }

    public int getProtectionEnvironmentalLevel() {
        return protectionEnvironmentalLevel;
    }

    public int getProtectionExplosionsLevel() {
        return protectionExplosionsLevel;
    }

    public int getProtectionFireLevel() {
        return protectionFireLevel;
    }
}
