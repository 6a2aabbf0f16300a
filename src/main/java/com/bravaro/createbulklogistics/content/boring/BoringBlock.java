/*
 * Defines a block with one six-way FACING state, set on placement to the direction the placer
 * looks, so unlike horizontal-only blocks it can face up or down.
 */
package com.bravaro.createbulklogistics.content.boring;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** Cuts a tunnel ahead of a moving train; FACING is the direction it bores towards. */
public class BoringBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public BoringBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // getNearestLookingDirection picks the axis the look vector lies closest to, so looking
        // steeply down gives FACING = DOWN.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
    }
}
