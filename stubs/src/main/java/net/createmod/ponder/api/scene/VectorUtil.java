// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public interface VectorUtil {
    default Vec3 topOf(int x, int y, int z) { return new Vec3(x + 0.5, y + 1, z + 0.5); }
    default Vec3 centerOf(int x, int y, int z) { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }
    default Vec3 centerOf(BlockPos pos) { return centerOf(pos.getX(), pos.getY(), pos.getZ()); }
}
