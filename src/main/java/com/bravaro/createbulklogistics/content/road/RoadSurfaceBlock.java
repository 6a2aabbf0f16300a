package com.bravaro.createbulklogistics.content.road;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Paving laid by the road surveyor; its top sits at the road height (block y + 0.25) the markings are drawn on. */
public class RoadSurfaceBlock extends Block {
    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 4, 16);

    public RoadSurfaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
