/*
 * Draws lane paint as rows of thin, flattened concrete blocks. For each primary connection it
 * solves the curve with RoadGeometry, samples it evenly and, at each sample, places a yellow
 * center dash and white dashes on both edges. Samples within a junction anchor's clearance or an
 * intersection are skipped, and edge dashes on the side of a nearby ramp merge are left out.
 */
package com.bravaro.createbulklogistics.content.road;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

/** Paints the lane markings of every road this anchor owns (its primary connections). */
public class RoadAnchorRenderer implements BlockEntityRenderer<RoadAnchorBlockEntity> {
    /**
     * Paint sits 0.005 above the sample height, so it isn't drawn at the same depth as the surface
     * beneath.
     */
    private static final double PAINT_LIFT = 0.005;
    private static final double PAINT_THICKNESS = 0.01;
    // Distance from a ramp merge within which the edge stripe facing the ramp stays hidden
    private static final double RAMP_REACH = 2.0;

    private final BlockRenderDispatcher blocks;

    public RoadAnchorRenderer(BlockEntityRendererProvider.Context context) {
        blocks = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(RoadAnchorBlockEntity anchor, float partialTick, PoseStack pose, MultiBufferSource buffer,
                       int packedLight, int packedOverlay) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;
        for (RoadAnchorBlockEntity.Connection connection : anchor.connections()) {
            if (connection.primary()) {
                renderRoad(level, anchor, connection, pose, buffer, packedLight, packedOverlay);
            }
        }
    }

    private void renderRoad(ClientLevel level, RoadAnchorBlockEntity anchor, RoadAnchorBlockEntity.Connection connection,
                            PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        BlockPos origin = anchor.getBlockPos();
        RoadGeometry.Shape shape = RoadGeometry.solve(connection.start(), connection.end(),
                connection.startAxis(), connection.endAxis(), connection.smooth());
        List<RoadIntersectionIndex.Interaction> interactions =
                RoadIntersectionIndex.intersections(level, origin, connection);
        // Junction anchors draw no markings inside the junction itself
        double startClear = endClearance(anchor);
        // When the far anchor isn't a loaded RoadAnchorBlockEntity, its end gets clearance 0,
        // which within treats as no clearance.
        double endClear = level.getBlockEntity(connection.other()) instanceof RoadAnchorBlockEntity other
                ? endClearance(other) : 0;

        double length = shape.approximateLength();
        // About four samples per block, with at least 16: a length of 10 gives ceil(40) = 40; a
        // length of 2 gives 16.
        int samples = Math.max(16, (int) Math.ceil(length * 4));
        // Each dash is one sample spacing plus 0.02, so neighbouring dashes overlap by 0.02: 10 /
        // 40 + 0.02 = 0.27.
        double dash = length / samples + 0.02;
        BlockState center = Blocks.YELLOW_CONCRETE.defaultBlockState();
        BlockState edge = Blocks.WHITE_CONCRETE.defaultBlockState();
        for (int i = 0; i <= samples; i++) {
            RoadMarkingPlanner.Sample sample = RoadMarkingPlanner.sample(shape, i / (double) samples, connection.width());
            Vec3 point = sample.center();
            if (within(point, connection.start(), startClear) || within(point, connection.end(), endClear)) continue;

            boolean gap = false;
            boolean positive = true;
            boolean negative = true;
            // An intersection hides the whole sample. A ramp merge within RAMP_REACH hides only
            // the edge stripes it marks, and with &= one ramp hiding a side is enough.
            for (RoadIntersectionIndex.Interaction interaction : interactions) {
                if (interaction.kind() == RoadIntersectionIndex.Kind.INTERSECTION) {
                    gap |= RoadMarkingPlanner.clearsIntersection(point, interaction.point(),
                            interaction.markingClearance());
                } else if (within(point, interaction.point(), RAMP_REACH)) {
                    RoadMarkingPlanner.EdgeVisibility edges = RoadMarkingPlanner.rampEdges(connection.width(),
                            sample.side(), interaction.branchDirection(), interaction.mainDirection());
                    positive &= edges.positive();
                    negative &= edges.negative();
                }
            }
            if (gap) continue;

            stripe(pose, buffer, origin, sample, 0, dash, center, light, overlay);
            // Edge stripes sit outerStripeOffset along the side vector, one on each side of the
            // center line.
            if (positive) stripe(pose, buffer, origin, sample, sample.outerStripeOffset(), dash, edge, light, overlay);
            if (negative) stripe(pose, buffer, origin, sample, -sample.outerStripeOffset(), dash, edge, light, overlay);
        }
    }

    private static double endClearance(RoadAnchorBlockEntity anchor) {
        // Half the road width, so width 7 clears 3.5 blocks around the anchor; 0 when endpoint
        // markings are kept.
        return anchor.topology().suppressEndpointMarkings() ? anchor.roadWidth() / 2.0 : 0;
    }

    private static boolean within(Vec3 point, Vec3 target, double distance) {
        // Squared distances avoid a square root; a distance of 0 never matches, which turns the
        // check off for ends without clearance.
        return distance > 0 && RoadMarkingPlanner.horizontalDistanceSqr(point, target) <= distance * distance;
    }

    // One short flattened block, centered on the sample and turned along the road
    private void stripe(PoseStack pose, MultiBufferSource buffer, BlockPos origin, RoadMarkingPlanner.Sample sample,
                        double offset, double dash, BlockState paint, int light, int overlay) {
        Vec3 at = sample.center().add(sample.side().scale(offset));
        pose.pushPose();
        // The pose starts at the anchor block's origin, so world coordinates are made relative to
        // it.
        pose.translate(at.x - origin.getX(), at.y - origin.getY() + PAINT_LIFT, at.z - origin.getZ());
        // atan2(x, z) is the yaw that turns +Z onto the tangent; a tangent along +X gives 90
        // degrees.
        pose.mulPose(Axis.YP.rotationDegrees((float) Math.toDegrees(Math.atan2(sample.tangent().x, sample.tangent().z))));
        // Translating before scaling centers the unit block model on the point: half the paint
        // width across and half a dash along.
        pose.translate(-RoadMarkingPlanner.PAINT_WIDTH / 2.0, 0.0, -dash / 2.0);
        pose.scale((float) RoadMarkingPlanner.PAINT_WIDTH, (float) PAINT_THICKNESS, (float) dash);
        blocks.renderSingleBlock(paint, pose, buffer, light, overlay, ModelData.EMPTY, null);
        pose.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(RoadAnchorBlockEntity blockEntity) {
        // Paint reaches far past the anchor block, so it must draw while the anchor itself is off
        // screen.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(RoadAnchorBlockEntity blockEntity) {
        return blockEntity.renderBounds();
    }
}
