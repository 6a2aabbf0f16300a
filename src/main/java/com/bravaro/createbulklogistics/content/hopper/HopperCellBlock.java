/*
 * Runs the dyed hopper cell block, whose six boolean state flags record, face by face, whether the
 * cell joins a neighbouring hopper cell or, on the four horizontal faces, cargo space of the
 * assembly scanned from it. The flags decide the outline shape and are recomputed across the whole
 * scanned assembly by refreshConnections. That happens when a player places a cell, one tick after
 * any new cell appears (batched per level and game tick), and for each neighbouring cell when one
 * is removed. Right-clicks and player breaking go through the scanned HopperAssembly, which holds
 * the cargo and cover state behind the cells' HopperCellBlockEntity.
 */
package com.bravaro.createbulklogistics.content.hopper;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.block.IBE;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class HopperCellBlock extends Block implements EntityBlock, IBE<HopperCellBlockEntity> {

    public static final BooleanProperty DOWN = BooleanProperty.create("down");
    public static final BooleanProperty UP = BooleanProperty.create("up");
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty EAST = BooleanProperty.create("east");
    /**
     * Keyed weakly by level so an unloaded level's batch can be collected; it only holds the
     * dedupe state used by tick.
     */
    private static final Map<ServerLevel, DeferredRefresh> DEFERRED_REFRESHES = new WeakHashMap<>();

    private final DyeColor color;

    public HopperCellBlock(BlockBehaviour.Properties properties, DyeColor color) {
        super(properties);
        this.color = color;
        // Every face starts unconnected; real values come from getStateForPlacement and later
        // refreshes.
        registerDefaultState(defaultBlockState()
                .setValue(DOWN, false)
                .setValue(UP, false)
                .setValue(NORTH, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false)
                .setValue(EAST, false));
    }

    public DyeColor color() {
        return color;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DOWN, UP, NORTH, SOUTH, WEST, EAST);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Level level = context.getLevel();
        BlockState state = defaultBlockState();
        for (Direction direction : Direction.values()) {
            state = state.setValue(property(direction), isCompatible(level, pos.relative(direction)));
        }
        return state;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A neighbouring cell always connects; a horizontal air neighbour connects only if the
        // assembly scanned from here counts it as cargo space, and a vertical non-cell neighbour
        // never does. The scan needs a real Level, so other accessors only get the cell check.
        boolean connected = neighborState.getBlock() instanceof HopperCellBlock;
        if (!connected && direction.getAxis().isHorizontal() && level instanceof Level realLevel && neighborState.isAir()) {
            connected = HopperAssembly.scan(realLevel, pos).containsCargoSpace(neighborPos);
        }
        return state.setValue(property(direction), connected);
    }

    private static boolean isCompatible(LevelReader level, BlockPos pos) {
        return level.getBlockState(pos).getBlock() instanceof HopperCellBlock;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (!level.isClientSide) {
            refreshConnections(HopperAssembly.scan(level, pos));
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The check skips state changes of this same block, such as refreshConnections rewriting
        // flags, so a refresh does not schedule another tick.
        if (!level.isClientSide && !oldState.is(state.getBlock())) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Cells placed in the same game tick share one batch: the first tick to run scans and
        // refreshes its whole assembly and records every cell, so the rest return early. For
        // example, nine cells of one assembly placed together cost one scan, not nine.
        DeferredRefresh batch = DEFERRED_REFRESHES.computeIfAbsent(level, ignored -> new DeferredRefresh());
        // A new game time clears the record; starting gameTime at Long.MIN_VALUE makes the first
        // tick in a level always reset.
        if (batch.gameTime != level.getGameTime()) {
            batch.gameTime = level.getGameTime();
            batch.refreshed.clear();
        }
        if (batch.refreshed.contains(pos)) {
            return;
        }

        HopperAssembly assembly = HopperAssembly.scan(level, pos);
        refreshConnections(assembly);
        batch.refreshed.addAll(assembly.cells());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        super.onRemove(state, level, pos, newState, movedByPiston);
        // A state change that keeps this block is not a removal and needs no rescan.
        if (level.isClientSide || state.is(newState.getBlock())) {
            return;
        }
        // Each neighbouring cell is rescanned, so cells cut off from each other get their own
        // refresh; neighbours in one assembly are refreshed once per neighbour.
        for (Direction direction : Direction.values()) {
            BlockPos neighbor = pos.relative(direction);
            if (level.getBlockState(neighbor).getBlock() instanceof HopperCellBlock) {
                refreshConnections(HopperAssembly.scan(level, neighbor));
            }
        }
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // Runs before the block is gone, so the scan still includes this cell; the assembly's
        // cargo is pulled, up to its capacity, and dropped as one stack at the block's centre, but
        // only for a valid, non-empty assembly.
        if (!level.isClientSide) {
            HopperAssembly assembly = HopperAssembly.scan(level, pos);
            assembly.reconcile();
            if (assembly.valid() && !assembly.cargo().isEmpty()) {
                ItemStack dropped = assembly.extract(assembly.capacity());
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, dropped);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    /**
     * A face connects when the neighbour is a hopper cell, or, horizontally only, when the
     * neighbour is cargo space of this assembly. Block states are canonical instances, so the
     * identity check detects a real change and unchanged cells are not written.
     */
    private static void refreshConnections(HopperAssembly assembly) {
        for (BlockPos cell : assembly.cells()) {
            BlockState current = assembly.level().getBlockState(cell);
            BlockState updated = current;
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = cell.relative(direction);
                boolean connected = assembly.level().getBlockState(neighbor).getBlock() instanceof HopperCellBlock
                        || direction.getAxis().isHorizontal() && assembly.containsCargoSpace(neighbor);
                updated = updated.setValue(property(direction), connected);
            }
            if (updated != current) {
                // Update flags 2 sends a client sync without forcing neighbour/shape updates.
                assembly.level().setBlock(cell, updated, Block.UPDATE_CLIENTS);
            }
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Units are sixteenths of a block. A 4x4 corner post, reaching one unit past the block
        // edge, stays unless both of its sides are connected; the 2-unit floor and each 2-unit
        // wall stay on unconnected faces; UP adds nothing, so the top is always open. For example,
        // NORTH and WEST connected leaves the floor, the south and east walls and three posts,
        // dropping the north-west one.
        VoxelShape shape = Shapes.empty();
        if (!state.getValue(NORTH) || !state.getValue(WEST)) shape = Shapes.or(shape, Block.box(-1, 0, -1, 3, 16, 3));
        if (!state.getValue(NORTH) || !state.getValue(EAST)) shape = Shapes.or(shape, Block.box(13, 0, -1, 17, 16, 3));
        if (!state.getValue(SOUTH) || !state.getValue(WEST)) shape = Shapes.or(shape, Block.box(-1, 0, 13, 3, 16, 17));
        if (!state.getValue(SOUTH) || !state.getValue(EAST)) shape = Shapes.or(shape, Block.box(13, 0, 13, 17, 16, 17));
        if (!state.getValue(DOWN)) shape = Shapes.or(shape, Block.box(0, 0, 0, 16, 2, 16));
        if (!state.getValue(NORTH)) shape = Shapes.or(shape, Block.box(0, 0, 0, 16, 16, 2));
        if (!state.getValue(SOUTH)) shape = Shapes.or(shape, Block.box(0, 0, 14, 16, 16, 16));
        if (!state.getValue(WEST)) shape = Shapes.or(shape, Block.box(0, 0, 0, 2, 16, 16));
        if (!state.getValue(EAST)) shape = Shapes.or(shape, Block.box(14, 0, 0, 16, 16, 16));
        return shape;
    }


    private static BooleanProperty property(Direction direction) {
        // Exhaustive over Direction, so no default branch is needed.
        return switch (direction) {
            case DOWN -> DOWN;
            case UP -> UP;
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
        };
    }


    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; all cargo and cover changes happen on the server after
        // the assembly is scanned and reconciled.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;

        HopperAssembly assembly = HopperAssembly.scan(level, pos);
        assembly.reconcile();



        // Wrench toggles the cover when sneaking, or empties the assembly in creative.
        if (held.is(AllItems.WRENCH.get())) {
            if (player.isShiftKeyDown()) {
                assembly.setCovered(!assembly.covered());
                player.displayClientMessage(Component.translatable(assembly.covered()
                        ? "message.create_bulk_logistics.cover_closed"
                        : "message.create_bulk_logistics.cover_open"), true);
            } else if (player.getAbilities().instabuild) {
                assembly.extract(assembly.capacity());
                player.displayClientMessage(Component.translatable("message.create_bulk_logistics.emptied_with_wrench"), true);
            } else {
                player.displayClientMessage(Component.translatable("message.create_bulk_logistics.creative_empty_only"), true);
            }
            return ItemInteractionResult.CONSUME;
        }

        // Held hopper cells fall through to normal block placement.
        if (held.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof HopperCellBlock) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }

        if (held.isEmpty()) {
            // Sneaking with an empty hand pulls up to 64 items; whatever the inventory cannot take
            // is dropped at the player. The status message is shown whether or not anything was
            // pulled.
            if (player.isShiftKeyDown()) {
                ItemStack extracted = assembly.extract(64);
                if (!extracted.isEmpty() && !player.getInventory().add(extracted)) {
                    player.drop(extracted, false);
                }
            }
            player.displayClientMessage(assembly.status(), true);
            return ItemInteractionResult.CONSUME;
        }

        if (!HopperAssembly.isSupported(held)) {
            player.displayClientMessage(Component.translatable("message.create_bulk_logistics.unsupported"), true);
            return ItemInteractionResult.CONSUME;
        }
        // The cover blocks only loading; the empty-hand extraction above still works while
        // covered.
        if (assembly.covered()) {
            player.displayClientMessage(Component.translatable("message.create_bulk_logistics.cover_blocks_loading"), true);
            return ItemInteractionResult.CONSUME;
        }

        // insert receives a copy, so the held stack changes only by the accepted count, and
        // creative players keep theirs entirely.
        int accepted = assembly.insert(held.copy());
        if (!player.getAbilities().instabuild) held.shrink(accepted);
        player.displayClientMessage(assembly.status(), true);
        return ItemInteractionResult.CONSUME;
    }

    @Override
    public Class<HopperCellBlockEntity> getBlockEntityClass() {
        return HopperCellBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends HopperCellBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.HOPPER_CELL.get();
    }

    private static final class DeferredRefresh {
        /**
         * Starts below any real game time so the first comparison always differs.
         */
        private long gameTime = Long.MIN_VALUE;
        private final Set<BlockPos> refreshed = new HashSet<>();
    }
}
