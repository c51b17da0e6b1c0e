// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.inventory;

public interface EntityEquipment {
    void setItemInMainHand(ItemStack item);

    void setItemInOffHand(ItemStack item);

    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    ItemStack getChestplate();

    void setChestplate(ItemStack chestplate);

    ItemStack getLeggings();

    void setLeggings(ItemStack leggings);

    ItemStack getBoots();

    void setBoots(ItemStack boots);
}
