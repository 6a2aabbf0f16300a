/*
 * A dyed block that records in four boolean state properties which horizontal neighbours are gates
 * of the same colour. It computes them at placement and updates one whenever that neighbour
 * changes. matches() tests whether a block state is a hopper cell of this gate's colour. The shape
 * is a fixed upper body from y 7 to 16 with a rim on all four sides. Below it sits a lower part
 * that depends on connections: a centred post when unconnected, or a bar through the block along
 * each axis whose both ends connect.
 */
package com.bravaro.createbulklogistics.content.unloader;

import com.bravaro.createbulklogistics.content.hopper.HopperCellBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DischargeGateBlock extends Block {
    public static final BooleanProperty NORTH = BooleanProperty.create("north");
    public static final BooleanProperty SOUTH = BooleanProperty.create("south");
    public static final BooleanProperty WEST = BooleanProperty.create("west");
    public static final BooleanProperty EAST = BooleanProperty.create("east");

    /**
     * Two stacked 12x12 boxes inset 2 pixels from each side, together spanning y 7 to 16 in pixel
     * units.
     */
    private static final VoxelShape CORE = Shapes.or(
            box(2, 13, 2, 14, 16, 14),
            box(2, 7, 2, 14, 13, 14));

    private final DyeColor color;

    public DischargeGateBlock(BlockBehaviour.Properties properties, DyeColor color) {
        super(properties);
        this.color = color;
        registerDefaultState(defaultBlockState()
                .setValue(NORTH, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false)
                .setValue(EAST, false));
    }

    public DyeColor color() {
        return color;
    }

    public boolean matches(BlockState state) {
        // True only for a HopperCellBlock of the same DyeColor. A red gate matches a red cell but
        // not a blue one.
        return state.getBlock() instanceof HopperCellBlock hopper && hopper.color() == color;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, SOUTH, WEST, EAST);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        LevelReader level = context.getLevel();
        // All four flags are read once at placement, so a gate dropped between two same-colour
        // gates starts with both of those sides set.
        return defaultBlockState()
                .setValue(NORTH, connects(level.getBlockState(pos.north())))
                .setValue(SOUTH, connects(level.getBlockState(pos.south())))
                .setValue(WEST, connects(level.getBlockState(pos.west())))
                .setValue(EAST, connects(level.getBlockState(pos.east())));
    }

    @Override
    protected BlockState updateShape(
            BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Up and down map to null, so changes above or below leave the state as it was.
        BooleanProperty property = property(direction);
        // A neighbour replaced by a gate of another colour, or by any other block, clears that
        // side's flag.
        return property == null ? state : state.setValue(property, connects(neighbor));
    }

    private boolean connects(BlockState state) {
        return state.getBlock() instanceof DischargeGateBlock gate && gate.color == color;
    }

    private static BooleanProperty property(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            case EAST -> EAST;
            default -> null;
        };
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = CORE;
        // These four walls form a 2-pixel rim around the outer edge from y 7 up, whatever the
        // connections.
        shape = Shapes.or(shape, box(0, 7, 0, 16, 16, 2));
        shape = Shapes.or(shape, box(0, 7, 14, 16, 16, 16));
        shape = Shapes.or(shape, box(0, 7, 0, 2, 16, 16));
        shape = Shapes.or(shape, box(14, 7, 0, 16, 16, 16));

        // Standalone only when all four flags are false.
        boolean standalone = !state.getValue(NORTH) && !state.getValue(SOUTH) && !state.getValue(WEST) && !state.getValue(EAST);
        if (standalone) {
            shape = Shapes.or(shape, box(4, 0, 4, 12, 7, 12));
        }
        // Needs both west and east. A gate connected only on the east side matches none of the
        // three branches, so its shape ends at y 7.
        if (state.getValue(WEST) && state.getValue(EAST)) {
            shape = Shapes.or(shape, box(0, 0, 4, 16, 7, 12));
        }
        // Independent of the west-east branch, so a gate connected on all four sides gets both
        // bars, forming a cross.
        if (state.getValue(NORTH) && state.getValue(SOUTH)) {
            shape = Shapes.or(shape, box(4, 0, 0, 12, 7, 16));
        }
        return shape;
    }
}
