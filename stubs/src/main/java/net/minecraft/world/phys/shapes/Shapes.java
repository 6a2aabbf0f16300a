// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    public static VoxelShape empty() { return new VoxelShape(List.of()); }
    public static VoxelShape block() { return box(0, 0, 0, 1, 1, 1); }

    /**
     * Reversed bounds give an empty shape in this stub; the game's Shapes.box throws
     * IllegalArgumentException for them.
     */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return x1 >= x2 || y1 >= y2 || z1 >= z2 ? empty() : new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<AABB> boxes = new ArrayList<>(first.toAabbs());
        for (VoxelShape s : others) boxes.addAll(s.toAabbs());
        return new VoxelShape(boxes);
    }
}
