/*
 * Client-side tick handler that draws a live outline of the road a held surveyor would build from
 * its stored start anchor to the block the player is looking at. Each tick it reads the start from
 * the item's selection and the end from the targeted anchor or placement position. It turns both
 * end directions toward each other, solves the shape with RoadGeometry and checks the same limits
 * the surveyor uses. It then draws left, right and center polylines through Outliner, keyed by
 * segment index. renderedSegments records how many indexed lines are live, so a shorter preview or
 * hideLines can remove the leftover ones. A second handler draws a GUI hint that names the sprint
 * key.
 */
package com.bravaro.createbulklogistics.content.road;

import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.CreateBulkLogistics;

import net.createmod.catnip.outliner.Outliner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = CreateBulkLogistics.ID, value = Dist.CLIENT)
public final class RoadPreview {
    /**
     * Highest segment index currently drawn; indices start at 1, and 0 means nothing is shown.
     */
    private static int renderedSegments;

    private RoadPreview() {}

    /**
     * The sprint key is the smoothing modifier passed to RoadGeometry.solve and the placement
     * checks, and the GUI hint reflects it.
     */
    public static boolean controlDown() {
        return Minecraft.getInstance().options.keySprint.isDown();
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Each failed precondition clears the lines, so no stale preview is left on screen.
        if (player == null || minecraft.level == null || !(minecraft.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) {
            hideLines();
            return;
        }
        ItemStack stack = player.getMainHandItem();
        if (!(stack.getItem() instanceof RoadSurveyorItem surveyor) || !RoadSurveyorItem.hasSelection(stack)) {
            hideLines();
            return;
        }
        CompoundTag selected = RoadSurveyorItem.selection(stack);
        BlockPos start = BlockPos.of(selected.getLong("Pos"));
        if (!(minecraft.level.getBlockEntity(start) instanceof RoadAnchorBlockEntity first)) {
            hideLines();
            return;
        }
        int width = selected.getInt("Width");
        BlockPos clickedPos = hit.getBlockPos();
        boolean clickedAnchor = minecraft.level.getBlockEntity(clickedPos) instanceof RoadAnchorBlockEntity;
        // An anchor can be targeted directly; otherwise placementPos picks the block a new anchor
        // would occupy.
        BlockPos end = clickedAnchor ? clickedPos : placementPos(minecraft, hit);
        // A road from an anchor to itself has no length, so nothing is previewed.
        if (end.equals(start)) {
            hideLines();
            return;
        }
        Vec3 p0 = center(start);
        Vec3 p1 = center(end);
        Vec3 delta = p1.subtract(p0);
        Vec3 d0 = new Vec3(selected.getDouble("AxisX"), 0, selected.getDouble("AxisZ"));
        // At an existing anchor, the direction comes from that anchor's extension axis for the
        // current look angle, negated; otherwise it comes from the player's snapped facing.
        Vec3 d1 = clickedAnchor ? ((RoadAnchorBlockEntity)minecraft.level.getBlockEntity(end)).extensionAxis(player.getLookAngle()).scale(-1) : RoadSurveyorItem.snappedAxis(player);
        // Each direction is flipped to point along delta. For example, with delta (+10,0,0), d0
        // (-1,0,0) becomes (1,0,0).
        if (d0.dot(delta) < 0) d0 = d0.scale(-1);
        if (d1.dot(delta) < 0) d1 = d1.scale(-1);
        boolean endFull = clickedAnchor && ((RoadAnchorBlockEntity)minecraft.level.getBlockEntity(end)).connectionCount() >= RoadSurveyorItem.MAX_CONNECTIONS;
        boolean widthCompatible = surveyor.roadWidth() == width && (!clickedAnchor || surveyor.compatibleWidth(((RoadAnchorBlockEntity)minecraft.level.getBlockEntity(end)).roadWidth()));
        var shape = RoadGeometry.solve(p0, p1, d0, d1, controlDown());
        // Validity requires both anchors to have free connection slots, compatible widths, no
        // existing link, a solvable shape, placeable surfaces and a length no greater than
        // MAX_LENGTH. The length is compared in squared form to avoid a square root.
        boolean valid = first.connectionCount() < RoadSurveyorItem.MAX_CONNECTIONS && !endFull && widthCompatible && !first.hasConnection(end) && shape.valid()
                && RoadSurveyorItem.canPlaceSurfaces(minecraft.level, start, end, p0, p1, d0, d1, width, controlDown())
                && start.distSqr(end) <= RoadSurveyorItem.MAX_LENGTH * RoadSurveyorItem.MAX_LENGTH;
        // Track contact is only tested on a valid path, and joining an existing anchor always
        // counts as contact.
        boolean trackContact = valid && (clickedAnchor || RoadSurveyorItem.pathContainsTrack(minecraft.level, start, end, p0, p1, d0, d1, width, controlDown()));
        // Three colour states: invalid, touching track or an anchor, and a plain valid road.
        int sideColor = !valid ? 0xEA5C2B : trackContact ? 0xF6D860 : 0x95CD41;
        int centerColor = !valid ? 0xEA5C2B : trackContact ? 0xFFE08A : 0xF6D860;

        // Four samples per block of approximate length, with at least 16; a length of 10.3 gives
        // ceil(41.2) = 42 segments. The distances are the fractions i/samples, from 0 to 1.
        int samples = Math.max(16, (int)Math.ceil(shape.approximateLength() * 4));
        Vec3 previousLeft = null, previousCenter = null, previousRight = null;
        for (int i = 0; i <= samples; i++) {
            double distance = (double)i / samples;
            RoadMarkingPlanner.Sample sample = RoadMarkingPlanner.sample(shape, distance, width);
            Vec3 outlineCenter = sample.center().add(0, 0.02, 0);
            Vec3 left = sample.left().add(0, 0.02, 0);
            Vec3 right = sample.right().add(0, 0.02, 0);
            // Segment i joins samples i-1 and i, so indices run from 1 to samples, matching the
            // loops in remove and hideLines.
            if (i > 0) {
                show("left", i, previousLeft, left, sideColor, 1.0f / 12.0f);
                show("right", i, previousRight, right, sideColor, 1.0f / 12.0f);
                show("center", i, previousCenter, outlineCenter, centerColor, 1.0f / 16.0f);
            }
            previousLeft = left;
            previousCenter = outlineCenter;
            previousRight = right;
        }
        // When the previous preview had more segments, the surplus indices are removed; indices up
        // to samples were just re-shown under the same keys.
        for (int i = samples + 1; i <= renderedSegments; i++) remove(i);
        renderedSegments = samples;
    }

    @SubscribeEvent
    public static void renderPlacementHint(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Only shown while the GUI is visible and a surveyor with a selection is in the main hand.
        if (minecraft.options.hideGui || minecraft.player == null) return;
        ItemStack stack = minecraft.player.getMainHandItem();
        if (!(stack.getItem() instanceof RoadSurveyorItem) || !RoadSurveyorItem.hasSelection(stack)) return;

        Component key = Component.keybind("key.sprint");
        Component hint = Component.translatable("message.create_bulk_logistics.road_smooth_hint", key);
        // Centered horizontally, 61 pixels above the bottom edge. It is drawn fully bright while
        // sprint is held and dimmer otherwise.
        int x = (event.getGuiGraphics().guiWidth() - minecraft.font.width(hint)) / 2;
        int y = event.getGuiGraphics().guiHeight() - 61;
        event.getGuiGraphics().drawString(minecraft.font, hint, x, y, controlDown() ? 0xFFFFFFFF : 0xFFAAAAAA, false);
    }

    private static Vec3 center(BlockPos pos) {
        // The block center, raised a quarter block above the block's base.
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5);
    }

    /**
     * Checked in order: an anchor block itself; the block above when its top face was hit; a
     * replaceable block in place; otherwise the neighbour on the hit face.
     */
    private static BlockPos placementPos(Minecraft minecraft, BlockHitResult hit) {
        BlockPos clickedPos = hit.getBlockPos();
        if (minecraft.level.getBlockState(clickedPos).is(AllBlocks.ROAD_ANCHOR.get())) return clickedPos;
        if (hit.getDirection() == Direction.UP) return clickedPos.above();
        if (minecraft.level.getBlockState(clickedPos).canBeReplaced()) return clickedPos;
        return clickedPos.relative(hit.getDirection());
    }

    private static void show(String branch, int index, Vec3 a, Vec3 b, int color, float width) {
        // Keys take the form dynamic_road_<branch>_<index>, which remove must reproduce exactly.
        Outliner.getInstance().showLine("dynamic_road_" + branch + "_" + index, a, b).colored(color).disableLineNormals().lineWidth(width);
    }

    private static void remove(int index) {
        Outliner.getInstance().remove("dynamic_road_left_" + index);
        Outliner.getInstance().remove("dynamic_road_right_" + index);
        Outliner.getInstance().remove("dynamic_road_center_" + index);
    }

    private static void hideLines() {
        for (int i = 1; i <= renderedSegments; i++) remove(i);
        renderedSegments = 0;
    }
}
