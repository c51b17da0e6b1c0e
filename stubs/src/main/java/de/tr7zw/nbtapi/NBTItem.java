// Stand-in for NBT-API's NBTItem (de.tr7zw.nbtapi): only the members the plug-in calls.
package de.tr7zw.nbtapi;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

import standin.StandInItemMeta;

/** Works on a copy of the item's meta and tag map; applyNBT writes them onto a stack. */
public class NBTItem {
    private final StandInItemMeta meta;
    private final ItemStack copy;

    public NBTItem(ItemStack item) {
        copy = item.clone();
        meta = (StandInItemMeta) copy.getItemMeta();
    }

    private Map<String, Object> tags() {
        return meta.getTags();
    }

    public Boolean hasKey(String key) {
        return tags().containsKey(key);
    }

    public String getString(String key) {
        Object value = tags().get(key);
        return value instanceof String ? (String) value : "";
    }

    public Integer getInteger(String key) {
        Object value = tags().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public Double getDouble(String key) {
        Object value = tags().get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public void setString(String key, String value) {
        tags().put(key, value);
    }

    public void setInteger(String key, Integer value) {
        tags().put(key, value);
    }

    public void removeKey(String key) {
        tags().remove(key);
    }

    public void applyNBT(ItemStack item) {
        item.setItemMeta(meta);
    }
}
