// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.catnip.outliner;

import net.minecraft.world.phys.Vec3;

public class LineOutline extends Outline {
    protected Vec3 start = Vec3.ZERO, end = Vec3.ZERO;
    public LineOutline set(Vec3 start, Vec3 end) {
        this.start = start;
        this.end = end;
        return this;
    }
    public Vec3 getStart() { return start; }
    public Vec3 getEnd() { return end; }
}
