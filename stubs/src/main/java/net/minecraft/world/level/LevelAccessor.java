// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    void scheduleTick(BlockPos pos, Block block, int delay);
    long getGameTime();
}
