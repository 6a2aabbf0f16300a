// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.block.state.properties;

import static net.minecraft.core.Direction.*;

public class BlockStateProperties {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", NORTH, EAST, SOUTH, WEST, UP, DOWN);
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing", NORTH, SOUTH, WEST, EAST);
}
