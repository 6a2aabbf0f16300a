// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean shiftKeyDown, sprinting, removed;
    private final CompoundTag persistentData = new CompoundTag();

    protected Entity(Level level) { this.level = level; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public CompoundTag getPersistentData() { return persistentData; }
    public void tick() {}
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return BlockPos.containing(position()); }
    public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * Always 0 in this stub, so getEyePosition is the feet position; the game derives eye height
     * from the entity's dimensions and pose.
     */
    public float getEyeHeight() { return 0.0F; }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    /**
     * Width and height are fixed at one block here; the game takes them from the entity type's
     * dimensions.
     */
    public float getBbWidth() { return 1.0F; }
    public float getBbHeight() { return 1.0F; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public double distanceToSqr(double tx, double ty, double tz) {
        return (x - tx) * (x - tx) + (y - ty) * (y - ty) + (z - tz) * (z - tz);
    }

    /**
     * The game casts a ray through block shapes with level.clip; this stub steps 0.005 along the
     * look vector, treats any non-air block as a full cube, and ignores partialTicks and
     * hitFluids.
     */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        Vec3 from = getEyePosition(), dir = getLookAngle();
        BlockPos pos = BlockPos.containing(from);
        Direction face = Direction.UP;
        for (double t = 0; t <= distance; t += 0.005) {
            BlockPos next = BlockPos.containing(from.add(dir.scale(t)));
            if (next.equals(pos) && t > 0) continue;
            for (Direction d : Direction.values()) if (pos.relative(d).equals(next)) face = d.getOpposite();
            pos = next;
            if (!level.getBlockState(pos).isAir()) return new BlockHitResult(from.add(dir.scale(t)), face, pos, false);
        }
        Vec3 end = from.add(dir.scale(distance));
        return BlockHitResult.miss(end, face, BlockPos.containing(end));
    }
}
