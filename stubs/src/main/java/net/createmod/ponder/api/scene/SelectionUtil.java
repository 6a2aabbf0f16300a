// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

import java.util.List;
import net.minecraft.core.BlockPos;

public interface SelectionUtil {
    default Selection position(int x, int y, int z) { return position(new BlockPos(x, y, z)); }
    default Selection position(BlockPos pos) { return Selection.of(List.of(pos)); }
}
