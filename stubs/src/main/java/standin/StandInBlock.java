// Stand-in host: a block position in a stand-in world; equal when world and coordinates are.
package standin;

import java.util.Arrays;
import java.util.List;

import com.mojang.authlib.GameProfile;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final List<Integer> key;

    public StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.key = Arrays.asList(x, y, z);
    }

    StandInWorld.BlockInfo info() {
        StandInWorld.BlockInfo info = world.blocks.get(key);
        return info == null ? new StandInWorld.BlockInfo() : info;
    }

    /** Heights outside 0-255 stay AIR. */
    void set(Material type, byte data, GameProfile profile) {
        if (type == Material.AIR || key.get(1) < 0 || key.get(1) >= world.getMaxHeight()) {
            world.blocks.remove(key);
            return;
        }
        StandInWorld.BlockInfo info = new StandInWorld.BlockInfo();
        info.type = type;
        info.data = data;
        info.profile = profile;
        world.blocks.put(key, info);
    }

    @Override
    public Material getType() {
        Material type = info().type;
        return type == null ? Material.AIR : type;
    }

    @Override
    public Location getLocation() {
        return new Location(world, key.get(0), key.get(1), key.get(2));
    }

    @Override
    public void setType(Material type) {
        if (!type.isBlock()) {
            throw new IllegalArgumentException("Cannot set block to non-block material " + type);
        }
        set(type, (byte) 0, null);
    }

    @Override
    public BlockState getState() {
        String type = getType().name();
        // Only heads and skulls get their own state here; the server also gives chests, signs and
        // other tile blocks their own state types.
        return type.endsWith("_HEAD") || type.endsWith("_SKULL") ? new StandInSkull(this) : new StandInBlockState(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInBlock && world == ((StandInBlock) o).world && key.equals(((StandInBlock) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "StandInBlock{" + world.getName() + "," + key + "," + getType() + "}";
    }
}
