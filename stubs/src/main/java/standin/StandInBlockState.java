// Stand-in host: a snapshot of a block that update() writes back.
package standin;

import com.mojang.authlib.GameProfile;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.material.MaterialData;

public class StandInBlockState implements BlockState {
    private final StandInBlock block;
    private final Material type;
    private byte data;

    public StandInBlockState(StandInBlock block) {
        this.block = block;
        this.type = block.getType();
        this.data = block.info().data;
    }

    /** The head profile written back; only skulls keep one. */
    GameProfile profile() {
        return null;
    }

    @Override
    public void setData(MaterialData data) {
        if (data.getItemType() != type) {
            throw new IllegalArgumentException("Provided data is not of type " + type + ", found " + data.getItemType());
        }
        this.data = data.getData();
    }

    @Override
    public boolean update() {
        return update(false);
    }

    /** Without force, fails when the block's type changed since the snapshot. */
    @Override
    public boolean update(boolean force) {
        if (block.getType() != type && !force) {
            return false;
        }
        block.set(type, data, profile());
        return true;
    }

    @Override
    public void setRawData(byte data) {
        this.data = data;
    }
}
