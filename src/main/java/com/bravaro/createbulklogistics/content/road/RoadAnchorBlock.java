package com.bravaro.createbulklogistics.content.road;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** End or junction node of a surveyed road; its block entity stores the connections. */
public class RoadAnchorBlock extends RoadSurfaceBlock implements EntityBlock {
    public RoadAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RoadAnchorBlockEntity(pos, state);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Removing the anchor also removes the road surfaces it laid and the links held by its partners
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof RoadAnchorBlockEntity anchor) {
            anchor.removeAllConnections();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
