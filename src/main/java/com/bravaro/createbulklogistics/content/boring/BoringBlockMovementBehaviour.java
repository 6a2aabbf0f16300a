/*
 * Clears world blocks in front of and around a Boring Block carried on a Create train carriage. It
 * acts only on the server and only while the carriage's motion has a positive component along the
 * block's facing. Each tick it samples points between the previous and current positions of two
 * points, a forward cut point 0.65 blocks ahead and a body point the same distance behind,
 * clearing the cell at the cut and every cell that a rotated unit box at the body point overlaps.
 * The previous positions live in the context's data tag; start, stop and inactive ticks erase them
 * so the next sweep starts fresh.
 */
package com.bravaro.createbulklogistics.content.boring;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Applies the Boring Block's carriage-contraption side effect: while the carriage moves forward, blocks ahead of the
 * bore and in the cells its body overlaps are cleared.
 */
public final class BoringBlockMovementBehaviour implements MovementBehaviour {
    /**
     * Single shared instance; per-carriage state lives in each MovementContext's data tag, not in
     * this object.
     */
    public static final BoringBlockMovementBehaviour INSTANCE = new BoringBlockMovementBehaviour();
    /**
     * Half the side of a unit cell, used both for the body box and for each candidate cell in the
     * overlap tests.
     */
    private static final double HALF_BLOCK = 0.5;
    /**
     * Tolerance that makes touching faces count as apart and keeps rounding at exact cell borders
     * from adding an extra cell.
     */
    private static final double COLLISION_EPSILON = 0.0000001;
    /**
     * Tag of Create's own track blocks, which the cutter leaves in place.
     */
    private static final TagKey<Block> CREATE_TRACKS = TagKey.create(Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("create", "tracks"));

    /**
     * Keys in context.data for the last cut point, the last body point, and a flag saying whether
     * they are set.
     */
    private static final String LAST_X = "DynamicBoringLastX";
    private static final String LAST_Y = "DynamicBoringLastY";
    private static final String LAST_Z = "DynamicBoringLastZ";
    private static final String LAST_BODY_X = "DynamicBoringLastBodyX";
    private static final String LAST_BODY_Y = "DynamicBoringLastBodyY";
    private static final String LAST_BODY_Z = "DynamicBoringLastBodyZ";
    private static final String HAS_LAST = "DynamicBoringHasLast";

    private BoringBlockMovementBehaviour() {
    }

    @Override
    public boolean isActive(MovementContext context) {
        // Only train carriages drive the cutter; other contraption types never excavate.
        if (!(context.contraption.entity instanceof CarriageContraptionEntity)) return false;
        Direction facing = context.state.getValue(BoringBlock.FACING);
        Vec3 localFacing = Vec3.atLowerCornerOf(facing.getNormal());
        // The unrotated facing normal is compared with relativeMotion; a result at or below 0.0001
        // means standing still, reversing or moving sideways, and turns the cutter off.
        return context.relativeMotion.dot(localFacing) > 0.0001;
    }

    @Override
    public Vec3 getActiveAreaOffset(MovementContext context) {
        // Reports the cut point 0.65 blocks out along the facing, the same offset tick uses before
        // rotating it.
        return Vec3.atLowerCornerOf(context.state.getValue(BoringBlock.FACING).getNormal()).scale(0.65);
    }

    @Override
    public void startMoving(MovementContext context) {
        // Drops any stale sample so the first tick of a new run cuts in place instead of sweeping
        // from an old position.
        context.data.remove(HAS_LAST);
    }

    @Override
    public void tick(MovementContext context) {
        // Clearing on inactive ticks also means a pause or a reversal does not make the next
        // forward tick sweep across the skipped stretch.
        if (context.world.isClientSide || !isActive(context)) {
            context.data.remove(HAS_LAST);
            return;
        }

        // Rotates the local facing offset into world space; position plus it is the cut point,
        // position minus it the body centre.
        Vec3 activeOffset = context.rotation.apply(Vec3.atLowerCornerOf(context.state.getValue(BoringBlock.FACING).getNormal()).scale(0.65));
        Vec3 current = context.position.add(activeOffset);
        Vec3 currentBody = context.position.subtract(activeOffset);
        // No earlier sample exists, so this tick only records the points and cuts once at them.
        if (!context.data.getBoolean(HAS_LAST)) {
            remember(context, current, currentBody);
            excavateCut(context, current, currentBody);
            return;
        }

        // Sweep from the last remembered positions so fast movement leaves no uncut gaps.
        Vec3 previous = new Vec3(context.data.getDouble(LAST_X), context.data.getDouble(LAST_Y), context.data.getDouble(LAST_Z));
        Vec3 previousBody = new Vec3(context.data.getDouble(LAST_BODY_X), context.data.getDouble(LAST_BODY_Y), context.data.getDouble(LAST_BODY_Z));
        // Uses the longer of the two paths so that both points are sampled finely enough.
        double distance = Math.max(previous.distanceTo(current), previousBody.distanceTo(currentBody));
        // About four samples per block travelled: a distance of 1.1 gives ceil(4.4) = 5 steps, so
        // the loop cuts at progress 0, 0.2, and so on up to 1.0, six samples; a distance of zero
        // still gives one step.
        int steps = Math.max(1, (int) Math.ceil(distance * 4.0));
        for (int step = 0; step <= steps; step++) {
            double progress = step / (double) steps;
            excavateCut(context, previous.lerp(current, progress), previousBody.lerp(currentBody, progress));
        }
        // Stored after the sweep, so the next tick starts from where this one ended.
        remember(context, current, currentBody);
    }

    @Override
    public void visitNewPosition(MovementContext context, BlockPos pos) {
        // Same server-side and forward-motion gating as tick.
        if (context.world.isClientSide || !isActive(context)) return;
        // Falls back to the visited block's centre when the context has no position yet.
        Vec3 activePosition = context.position != null ? context.position : Vec3.atCenterOf(pos);
        Vec3 activeOffset = context.rotation.apply(Vec3.atLowerCornerOf(context.state.getValue(BoringBlock.FACING).getNormal()).scale(0.65));
        // Here the cut point is the position itself rather than position plus the offset, while
        // the body centre is still shifted backward.
        excavateCut(context, activePosition, activePosition.subtract(activeOffset));
    }

    @Override
    public void stopMoving(MovementContext context) {
        // Forgets the sample so a later restart begins a new sweep.
        context.data.remove(HAS_LAST);
    }

    /**
     * Writes both points and sets the flag together, so tick never reads half of a sample.
     */
    private static void remember(MovementContext context, Vec3 position, Vec3 bodyPosition) {
        context.data.putBoolean(HAS_LAST, true);
        context.data.putDouble(LAST_X, position.x);
        context.data.putDouble(LAST_Y, position.y);
        context.data.putDouble(LAST_Z, position.z);
        context.data.putDouble(LAST_BODY_X, bodyPosition.x);
        context.data.putDouble(LAST_BODY_Y, bodyPosition.y);
        context.data.putDouble(LAST_BODY_Z, bodyPosition.z);
    }

    private static void excavateCut(MovementContext context, Vec3 forwardCutPosition, Vec3 bodyPosition) {
        // Clears the cell at the forward cut plus every cell the rotated body box overlaps.
        excavate(context, BlockPos.containing(forwardCutPosition));
        for (BlockPos occupied : collisionCells(bodyPosition, context.rotation)) excavate(context, occupied);
    }

    /**
     * Returns every cell whose unit box truly overlaps a unit box centred at center and oriented
     * by rotation. Unrotated at (10.5, 64.5, 3.5), every extent is 0.5 and the bounds floor to
     * 10..10, 64..64 and 3..3, giving just that one cell.
     */
    static Set<BlockPos> collisionCells(Vec3 center, UnaryOperator<Vec3> rotation) {
        // Rotated basis vectors of the body box, normalized so that scaling or rounding in the
        // rotation does not change the box size.
        Vec3[] axes = new Vec3[] {
                rotation.apply(new Vec3(1, 0, 0)).normalize(),
                rotation.apply(new Vec3(0, 1, 0)).normalize(),
                rotation.apply(new Vec3(0, 0, 1)).normalize()
        };
        // World-axis extents of the rotated unit box bound every cell it could touch.
        double extentX = HALF_BLOCK * (Math.abs(axes[0].x) + Math.abs(axes[1].x) + Math.abs(axes[2].x));
        // At a 45 degree yaw the X extent is 0.5 * (0.707 + 0 + 0.707), about 0.71, so for a
        // centre x of 10.5 the range spans cells 9 to 11.
        double extentY = HALF_BLOCK * (Math.abs(axes[0].y) + Math.abs(axes[1].y) + Math.abs(axes[2].y));
        double extentZ = HALF_BLOCK * (Math.abs(axes[0].z) + Math.abs(axes[1].z) + Math.abs(axes[2].z));
        // Shrink the bounds slightly so cells that only share a face with the box are skipped.
        int minX = (int) Math.floor(center.x - extentX + COLLISION_EPSILON);
        int minY = (int) Math.floor(center.y - extentY + COLLISION_EPSILON);
        int minZ = (int) Math.floor(center.z - extentZ + COLLISION_EPSILON);
        int maxX = (int) Math.floor(center.x + extentX - COLLISION_EPSILON);
        int maxY = (int) Math.floor(center.y + extentY - COLLISION_EPSILON);
        int maxZ = (int) Math.floor(center.z + extentZ - COLLISION_EPSILON);

        // A set, so each overlapping cell appears once per call.
        Set<BlockPos> cells = new HashSet<>();
        for (int x = minX; x <= maxX; x++) for (int y = minY; y <= maxY; y++) for (int z = minZ; z <= maxZ; z++) {
            BlockPos candidate = new BlockPos(x, y, z);
            // Separating-axis theorem reports only true 3D overlap, so diagonal corners near the vehicle stay intact
            if (intersectsCell(center, axes, candidate)) cells.add(candidate);
        }
        return cells;
    }

    /**
     * Separating-axis test between the rotated body box and the axis-aligned cell; it tries 15
     * candidate axes and returns false on the first one that separates them.
     */
    private static boolean intersectsCell(Vec3 center, Vec3[] axes, BlockPos cell) {
        // delta runs from the box centre to the cell centre.
        Vec3 delta = Vec3.atCenterOf(cell).subtract(center);
        // r[a][w] is the projection from cutter axis a onto world axis w.
        double[][] r = new double[3][3];
        double[][] absR = new double[3][3];
        for (int a = 0; a < 3; a++) {
            r[a][0] = axes[a].x;
            r[a][1] = axes[a].y;
            r[a][2] = axes[a].z;
            for (int w = 0; w < 3; w++) absR[a][w] = Math.abs(r[a][w]);
        }
        // t is delta expressed in the body box's own axes, and worldT is delta in world axes.
        double[] t = new double[] {delta.dot(axes[0]), delta.dot(axes[1]), delta.dot(axes[2])};
        double[] worldT = new double[] {delta.x, delta.y, delta.z};

        // Body face axes: the body contributes 0.5 and the cell contributes its half-extents
        // projected onto that axis.
        for (int a = 0; a < 3; a++) {
            double radius = HALF_BLOCK + HALF_BLOCK * (absR[a][0] + absR[a][1] + absR[a][2]);
            if (separated(Math.abs(t[a]), radius)) return false;
        }
        // World axes, which are the cell's own face normals.
        for (int w = 0; w < 3; w++) {
            double radius = HALF_BLOCK + HALF_BLOCK * (absR[0][w] + absR[1][w] + absR[2][w]);
            if (separated(Math.abs(worldT[w]), radius)) return false;
        }
        // The nine cross products of a body axis with a world axis cover edge-to-edge contact.
        for (int a = 0; a < 3; a++) {
            int a1 = (a + 1) % 3;
            int a2 = (a + 2) % 3;
            for (int w = 0; w < 3; w++) {
                int w1 = (w + 1) % 3;
                int w2 = (w + 2) % 3;
                double radius = HALF_BLOCK * (absR[a1][w] + absR[a2][w]) + HALF_BLOCK * (absR[a][w1] + absR[a][w2]);
                double projected = Math.abs(t[a2] * r[a1][w] - t[a1] * r[a2][w]);
                // When the two axes are parallel the cross product vanishes and radius is 0; the
                // epsilon check skips that axis, which would otherwise report every unrotated cell
                // as separated.
                if (radius > COLLISION_EPSILON && separated(projected, radius)) return false;
            }
        }
        return true;
    }

    /**
     * Touching counts as separated: a face neighbour at distance 1.0 against a combined radius of
     * 1.0 is not an overlap, so cells beside the body are kept.
     */
    private static boolean separated(double projectedDistance, double combinedRadius) {
        return projectedDistance >= combinedRadius - COLLISION_EPSILON;
    }

    private static void excavate(MovementContext context, BlockPos pos) {
        // Cells in chunks that are not loaded are skipped.
        if (!context.world.hasChunkAt(pos)) return;
        BlockState state = context.world.getBlockState(pos);
        if (state.isAir() || protectedBlock(context, pos, state)) return;
        // Blocks are removed without dropping items.
        context.world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Rails, Create tracks, portals and any block holding a block entity are never cut, so the
     * track under the train stays intact.
     */
    private static boolean protectedBlock(MovementContext context, BlockPos pos, BlockState state) {
        return state.is(BlockTags.RAILS) || state.is(CREATE_TRACKS) || state.is(BlockTags.PORTALS)
                || context.world.getBlockEntity(pos) != null
                // Unbreakable blocks are left in place.
                || state.getDestroySpeed(context.world, pos) < 0.0F;
    }
}
