// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit;

/** The names the plug-in and its resources use, armour, tools and some common blocks and items. */
public enum Material {
    STONE(3), GRASS_BLOCK(3), DIRT(3), COBBLESTONE(3), OAK_PLANKS(3), BEDROCK(3), SAND(3), GRAVEL(3),
    OAK_LOG(3), GLASS(3), DISPENSER(3), WHITE_WOOL(3), GOLD_BLOCK(3), IRON_BLOCK(3), BRICKS(3), TNT(3),
    OBSIDIAN(3), CHEST(3), DIAMOND_BLOCK(3), CRAFTING_TABLE(3), FURNACE(3), NETHERRACK(3), GLOWSTONE(3),
    STONE_BRICKS(3), EMERALD_BLOCK(3), BEACON(3), REDSTONE_BLOCK(3), HOPPER(3), DROPPER(3), TERRACOTTA(3),
    BLUE_TERRACOTTA(3), CYAN_TERRACOTTA(3), PURPLE_TERRACOTTA(3), LIME_CONCRETE(3), RED_CONCRETE(3),
    PURPLE_STAINED_GLASS_PANE(3), BARRIER(3), PISTON(3), OBSERVER(3), ANVIL(3), AIR(1), CAVE_AIR(1),
    VOID_AIR(1), WATER(1), LAVA(1), GRASS(1), TORCH(1), REDSTONE_WIRE(1), LEVER(1), FIRE(1), SNOW(1),
    COMPARATOR(1), END_ROD(1), PLAYER_HEAD(1), PLAYER_WALL_HEAD(1), STICK(0), DIAMOND(0), EMERALD(0),
    IRON_INGOT(0), GOLD_INGOT(0), COAL(0), ARROW(0), STRING(0), FEATHER(0), GUNPOWDER(0), LEATHER(0), PAPER(0),
    BONE(0), ROTTEN_FLESH(0), BEEF(0), BLAZE_POWDER(0), GHAST_TEAR(0), NETHER_STAR(0), EXPERIENCE_BOTTLE(0),
    FIREWORK_STAR(0), GRAY_DYE(0), LIME_DYE(0), PURPLE_DYE(0), SNOWBALL(4), EGG(4), ENDER_PEARL(4),
    ARMOR_STAND(4), WOODEN_SWORD(8, 59), WOODEN_PICKAXE(8, 59), WOODEN_AXE(8, 59), STONE_SWORD(8, 131),
    STONE_PICKAXE(8, 131), STONE_AXE(8, 131), IRON_SWORD(8, 250), IRON_PICKAXE(8, 250), IRON_AXE(8, 250),
    GOLDEN_SWORD(8, 32), GOLDEN_PICKAXE(8, 32), GOLDEN_AXE(8, 32), DIAMOND_SWORD(8, 1561),
    DIAMOND_PICKAXE(8, 1561), DIAMOND_AXE(8, 1561), NETHERITE_SWORD(8, 2031), NETHERITE_PICKAXE(8, 2031),
    NETHERITE_AXE(8, 2031), LEATHER_HELMET(8, 55), LEATHER_CHESTPLATE(8, 80), LEATHER_LEGGINGS(8, 75),
    LEATHER_BOOTS(8, 65), CHAINMAIL_HELMET(8, 165), CHAINMAIL_CHESTPLATE(8, 240), CHAINMAIL_LEGGINGS(8, 225),
    CHAINMAIL_BOOTS(8, 195), IRON_HELMET(8, 165), IRON_CHESTPLATE(8, 240), IRON_LEGGINGS(8, 225),
    IRON_BOOTS(8, 195), GOLDEN_HELMET(8, 77), GOLDEN_CHESTPLATE(8, 112), GOLDEN_LEGGINGS(8, 105),
    GOLDEN_BOOTS(8, 91), DIAMOND_HELMET(8, 363), DIAMOND_CHESTPLATE(8, 528), DIAMOND_LEGGINGS(8, 495),
    DIAMOND_BOOTS(8, 429), NETHERITE_HELMET(8, 407), NETHERITE_CHESTPLATE(8, 592), NETHERITE_LEGGINGS(8, 555),
    NETHERITE_BOOTS(8, 481), TURTLE_HELMET(8, 275), BOW(8, 384), CROSSBOW(8, 465), SHIELD(8, 336),
    TRIDENT(8, 250);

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
