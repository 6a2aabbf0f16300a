/*
 * A kinetic block that forms a twelve-block multiblock in which every member stores the shared
 * facing and its own part. memberPos maps a controller position to each part, and controllerPos
 * inverts it so that any member can find the controller. canFormAt checks that all twelve spots
 * are replaceable, and form then places them. Using any member opens the menu for the controller's
 * block entity, and breaking any member drops the controller's contents and removes the remaining
 * members. The ticker ticks every member's block entity, but only the controller runs the server
 * tick.
 */
package com.bravaro.createbulklogistics.content.loader;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.AllMenuTypes;
import com.simibubi.create.content.kinetics.base.KineticBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class PlaceholderSandHopperBlock extends KineticBlock implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Takes the twelve values of the part enum, so each block state records which structure
     * position it fills.
     */
    public static final EnumProperty<CreativeTrainLoaderPart> PART = EnumProperty.create("part", CreativeTrainLoaderPart.class);

    // Set while the remaining members are removed so their own onRemove calls don't recurse
    private static final ThreadLocal<Boolean> REMOVING_STRUCTURE = ThreadLocal.withInitial(() -> false);

    public PlaceholderSandHopperBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART, CreativeTrainLoaderPart.BOTTOM_CENTER_NEAR));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        CreativeTrainLoaderPart part = state.getValue(PART);
        // Only the two top centre parts expose shafts, and only on faces along the facing axis.
        // For example, facing north gives axis Z, so shafts connect on the north and south faces.
        return (part == CreativeTrainLoaderPart.TOP_CENTER_NEAR || part == CreativeTrainLoaderPart.TOP_CENTER_FAR)
                && face.getAxis() == getRotationAxis(state);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PlaceholderSandHopperBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Other block entity types get no ticker at all.
        if (type != AllBlockEntityTypes.TRAIN_HOPPER.get()) {
            return null;
        }

        return (tickLevel, pos, tickState, blockEntity) -> {
            PlaceholderSandHopperBlockEntity loader = (PlaceholderSandHopperBlockEntity) blockEntity;
            loader.tick();
            // Restricting the server tick to the controller runs the structure-wide server logic
            // once per structure rather than once per member.
            if (!tickLevel.isClientSide && tickState.getValue(PART).controller()) {
                PlaceholderSandHopperBlockEntity.serverTick(tickLevel, pos, tickState, loader);
            }
        };
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // The client reports success without doing anything; the server alone opens the menu.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }

        BlockPos controllerPos = controllerPos(pos, state);
        // Any member may be clicked, but the menu is always bound to the controller's block
        // entity. If the controller has none, vanilla interaction takes over.
        if (!(level.getBlockEntity(controllerPos) instanceof PlaceholderSandHopperBlockEntity loader)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        // The controller position is written into the opening buffer as the extra data sent with
        // the menu.
        AllMenuTypes.CREATIVE_TRAIN_HOPPER.open(
                (ServerPlayer) player,
                getName(),
                (id, inventory, menuPlayer) -> new CreativeTrainHopperMenu(
                        AllMenuTypes.CREATIVE_TRAIN_HOPPER.get(),
                        id,
                        inventory,
                        loader
                ),
                buffer -> buffer.writeBlockPos(controllerPos));
        return ItemInteractionResult.CONSUME;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Teardown is skipped on the client, when the replacement is this same block (a state
        // change), and while another member's removal is already tearing down the structure.
        if (level.isClientSide || newState.is(this) || REMOVING_STRUCTURE.get()) {
            super.onRemove(state, level, pos, newState, movedByPiston);
            return;
        }

        BlockPos controller = controllerPos(pos, state);
        // Contents are dropped at the controller position, and only when the removed state belongs
        // to the TRAIN_HOPPER block.
        if (state.is(AllBlocks.TRAIN_HOPPER.get())
                && level.getBlockEntity(controller) instanceof PlaceholderSandHopperBlockEntity loader) {
            Containers.dropContents(level, controller, loader);
        }

        // The flag stops each removeBlock below from re-entering this teardown. Resetting it in
        // finally keeps later removals on this thread working even if a removal throws.
        REMOVING_STRUCTURE.set(true);
        try {
            for (CreativeTrainLoaderPart part : CreativeTrainLoaderPart.values()) {
                BlockPos memberPos = memberPos(controller, state.getValue(FACING), part);
                // The member being removed is skipped, and so is any spot that no longer holds
                // this block.
                if (!memberPos.equals(pos) && level.getBlockState(memberPos).is(this)) {
                    level.removeBlock(memberPos, false);
                }
            }
        } finally {
            REMOVING_STRUCTURE.set(false);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    public static boolean canFormAt(Level level, BlockPos controller, Direction facing) {
        for (CreativeTrainLoaderPart part : CreativeTrainLoaderPart.values()) {
            // A single non-replaceable spot among the twelve blocks formation.
            if (!level.getBlockState(memberPos(controller, facing, part)).canBeReplaced()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets all twelve members with full updates and overwrites whatever is there without checking.
     */
    public static void form(Level level, BlockPos controller, Direction facing, PlaceholderSandHopperBlock block) {
        for (CreativeTrainLoaderPart part : CreativeTrainLoaderPart.values()) {
            BlockState state = block.defaultBlockState().setValue(FACING, facing).setValue(PART, part);
            level.setBlock(memberPos(controller, facing, part), state, Block.UPDATE_ALL);
        }
    }

    public static BlockPos controllerPos(BlockPos member, BlockState state) {
        CreativeTrainLoaderPart part = state.getValue(PART);
        Direction facing = state.getValue(FACING);
        // Worked example, facing north (so clockwise is east): TOP_LEFT_FAR has offsets (-1, 1,
        // 1). From that member, the controller is 1 east, 1 south and 1 down.
        return member.relative(facing.getClockWise(), -part.lateral())
                .relative(facing, -part.depth())
                .below(part.height());
    }

    public static BlockPos memberPos(BlockPos controller, Direction facing, CreativeTrainLoaderPart part) {
        // This is the exact inverse of controllerPos. From the controller, TOP_LEFT_FAR facing
        // north is 1 west, 1 north and 1 up.
        return controller.relative(facing.getClockWise(), part.lateral())
                .relative(facing, part.depth())
                .above(part.height());
    }
}
