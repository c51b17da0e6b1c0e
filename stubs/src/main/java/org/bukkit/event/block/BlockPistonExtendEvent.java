// Stand-in for the Spigot 1.16.5 API: only the members the plug-in calls.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;

public class BlockPistonExtendEvent extends BlockPistonEvent {
    private static final HandlerList handlers = new HandlerList();
    private final List<Block> blocks;

    public BlockPistonExtendEvent(final Block block, final List<Block> blocks, final BlockFace direction) {
        // The direction is passed up, but this stub keeps it nowhere, unlike Spigot, whose
        // getDirection returns it.
        super(block, direction);
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
