// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, -1, Axis.Y, 0, -1, 0), UP(0, -1, Axis.Y, 0, 1, 0), NORTH(3, 2, Axis.Z, 0, 0, -1),
    SOUTH(2, 0, Axis.Z, 0, 0, 1), WEST(5, 1, Axis.X, -1, 0, 0), EAST(4, 3, Axis.X, 1, 0, 0);

    private final int opposite, data2d;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int opposite, int data2d, Axis axis, int x, int y, int z) {
        this.opposite = opposite; this.data2d = data2d; this.axis = axis; this.normal = new Vec3i(x, y, z);
    }

    public Vec3i getNormal() { return normal; }
    public Axis getAxis() { return axis; }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Direction getOpposite() { return values()[opposite]; }
    public float toYRot() { return (data2d & 3) * 90; }
    @Override public String getSerializedName() { return name().toLowerCase(); }
    @Override public String toString() { return getSerializedName(); }

    public Direction getClockWise() {
        if (axis == Axis.Y) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return fromYRot(toYRot() + 90);
    }

    public static Direction fromYRot(double yRot) {
        return switch ((int) Math.floor(yRot / 90.0 + 0.5) & 3) { case 0 -> SOUTH; case 1 -> WEST; case 2 -> NORTH; default -> EAST; };
    }

    public enum Axis implements StringRepresentable {
        X, Y, Z;
        public boolean isHorizontal() { return this != Y; }
        @Override public String getSerializedName() { return name().toLowerCase(); }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;
        @Override public Iterator<Direction> iterator() { return List.of(NORTH, EAST, SOUTH, WEST).iterator(); }
    }
}
