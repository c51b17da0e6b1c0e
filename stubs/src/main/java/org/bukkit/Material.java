// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit;

/** The names the plug-in, its resources, its tests and the host use. */
public enum Material {
    STONE(3), TERRACOTTA(3), BLUE_TERRACOTTA(3), CYAN_TERRACOTTA(3), PURPLE_TERRACOTTA(3), LIME_CONCRETE(3),
    RED_CONCRETE(3), PURPLE_STAINED_GLASS_PANE(3), BARRIER(3), AIR(1), WATER(1), LAVA(1), COMPARATOR(1),
    END_ROD(1), PLAYER_HEAD(1), DIAMOND(0), EMERALD(0), IRON_INGOT(0), ARROW(0), GUNPOWDER(0), LEATHER(0),
    PAPER(0), ROTTEN_FLESH(0), BEEF(0), BLAZE_POWDER(0), GHAST_TEAR(0), NETHER_STAR(0), EXPERIENCE_BOTTLE(0),
    FIREWORK_STAR(0), GRAY_DYE(0), LIME_DYE(0), PURPLE_DYE(0), LEATHER_HELMET(8, 55), LEATHER_CHESTPLATE(8, 80),
    LEATHER_LEGGINGS(8, 75), LEATHER_BOOTS(8, 65), BOW(8, 384), SHIELD(8, 336);

    // Flags: 1 block, 2 solid, 4 stacks to 16, 8 does not stack.
    private final int flags;
    private final short durability;

    Material(int flags) {
        this(flags, 0);
    }

    Material(int flags, int durability) {
        this.flags = flags;
        this.durability = (short) durability;
    }

    public boolean isBlock() {
        return (flags & 1) != 0;
    }

    public boolean isSolid() {
        return (flags & 2) != 0;
    }

    public short getMaxDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        return (flags & 8) != 0 ? 1 : (flags & 4) != 0 ? 16 : 64;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
