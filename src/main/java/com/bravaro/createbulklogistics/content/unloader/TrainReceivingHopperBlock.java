/*
 * Defines a horizontally facing block that holds items. Placement sets FACING from the player's
 * horizontal look. Replacing it with another block drops every stack in its block entity's item
 * handler. Only the server gets a ticker, which forwards to
 * TrainReceivingHopperBlockEntity.serverTick.
 */
package com.bravaro.createbulklogistics.content.unloader;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public class TrainReceivingHopperBlock extends Block implements EntityBlock {
    /**
     * HORIZONTAL_FACING allows only the four compass directions, so placement never gives up or
     * down.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public TrainReceivingHopperBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Like the Train Hopper, faces the way the placing player looks
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TrainReceivingHopperBlockEntity(pos, state);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Like the Train Hopper, gives back what it holds
        if (!newState.is(this) && level.getBlockEntity(pos) instanceof TrainReceivingHopperBlockEntity receiver) {
            IItemHandler inventory = receiver.inventory();
            // Empty slots drop nothing, since dropItemStack splits off item entities only while
            // the stack is non-empty.
            for (int slot = 0; slot < inventory.getSlots(); slot++) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), inventory.getStackInSlot(slot));
            }
        }
        // This runs after the drops because the base onRemove removes the block entity when the
        // block changes, and the inventory goes with it.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker means no ticking, so clients and any other block entity type get none.
        if (level.isClientSide || type != AllBlockEntityTypes.TRAIN_RECEIVING_HOPPER.get()) {
            return null;
        }
        // The type check above ensures the block entity is a TrainReceivingHopperBlockEntity, so
        // the cast holds.
        return (tickLevel, pos, tickState, blockEntity) -> TrainReceivingHopperBlockEntity.serverTick(
                tickLevel, pos, tickState, (TrainReceivingHopperBlockEntity) blockEntity);
    }
}
