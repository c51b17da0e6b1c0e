// Stand-in host: an attribute (base 20 max health, 0 armour); armour and toughness add the worn armour's vanilla values.
package standin;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.ItemStack;

public class StandInAttributeInstance implements AttributeInstance {
    private static final String[] SLOTS = {"_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"};
    private final StandInLivingEntity entity;
    private final Attribute attribute;
    private double base;

    public StandInAttributeInstance(StandInLivingEntity entity, Attribute attribute) {
        this.entity = entity;
        this.attribute = attribute;
        // Every living entity starts at 20 max health here, though in the game a cow, for one, has
        // 10.
        this.base = attribute == Attribute.GENERIC_MAX_HEALTH ? 20 : 0;
    }

    public void setBaseValue(double value) {
        base = value;
    }

    @Override
    public double getValue() {
        StandInEquipment e = entity.equipment;
        ItemStack[] worn = {e.getHelmet(), e.getChestplate(), e.getLeggings(), e.getBoots()};
        double value = base;
        for (int slot = 0; slot < 4; slot++) {
            String name = worn[slot].getType().name();
            if (name.endsWith(SLOTS[slot])) {
                value += bonus(name.substring(0, name.length() - SLOTS[slot].length()), slot);
            }
        }
        return value;
    }

    /** Vanilla armour points (helmet, chestplate, leggings, boots) and toughness per armour material. */
    private double bonus(String material, int slot) {
        if (attribute == Attribute.GENERIC_ARMOR_TOUGHNESS) {
            return material.equals("DIAMOND") ? 2 : material.equals("NETHERITE") ? 3 : 0;
        }
        // Knockback resistance gets nothing, though netherite armour adds 0.1 per piece in the
        // game.
        if (attribute != Attribute.GENERIC_ARMOR) {
            return 0;
        }
        String points = material.equals("LEATHER") ? "1321" : material.equals("CHAINMAIL") ? "2541"
                : material.equals("IRON") ? "2652" : material.equals("GOLDEN") ? "2531"
                : material.equals("DIAMOND") || material.equals("NETHERITE") ? "3863"
                : material.equals("TURTLE") ? "2000" : "0000";
        return points.charAt(slot) - '0';
    }
}
