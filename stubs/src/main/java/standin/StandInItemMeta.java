// Stand-in host: the one item meta class (ItemMeta and SkullMeta), with the tag map the NBT-API stand-in reads and writes.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Every item's meta is this one class, so instanceof SkullMeta holds for any item here, whereas on
 * the server only a player head's meta is a SkullMeta.
 */
public class StandInItemMeta implements SkullMeta {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    /** Set by reflection by plug-ins that give a head a texture, as on the server's skull meta. */
    private GameProfile profile;
    private Map<String, Object> tags = new LinkedHashMap<String, Object>();

    /** Custom NBT tags, as NBTItem sees them. */
    public Map<String, Object> getTags() {
        return tags;
    }

    /** True when the meta holds nothing; the item then counts as having none. */
    public boolean isEmpty() {
        return equals(new StandInItemMeta());
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public boolean hasEnchant(Enchantment ench) {
        return enchantments.containsKey(ench);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        Integer level = enchantments.get(ench);
        return level == null ? 0 : level;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        Collections.addAll(flags, itemFlags);
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta clone = (StandInItemMeta) super.clone();
            clone.lore = getLore();
            clone.enchantments = new LinkedHashMap<Enchantment, Integer>(enchantments);
            clone.flags = EnumSet.noneOf(ItemFlag.class);
            clone.flags.addAll(flags);
            clone.tags = new LinkedHashMap<String, Object>(tags);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    private Object[] state() {
        return new Object[] {displayName, lore, customModelData, enchantments, flags, profile, tags};
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StandInItemMeta && Arrays.equals(state(), ((StandInItemMeta) obj).state());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(state());
    }

    @Override
    public String toString() {
        return "StandInItemMeta{name=" + displayName + ",lore=" + lore + ",tags=" + tags + "}";
    }
}
