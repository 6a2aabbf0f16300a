// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldInstructions {
    void setBlock(BlockPos pos, BlockState state, boolean spawnParticles);
    void showSection(Selection selection, Direction fadeInDirection);
}
