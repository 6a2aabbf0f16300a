/*
 * Tests road surveyor items that place road anchors, select them and join two anchors with a paved
 * road. It covers each refusal message, the smooth form, removal, stripe rendering, the client
 * preview, saving, and the topology, geometry and marking helpers. Each test starts on a stone
 * floor at y = 0. The road helper sets the player's yaw and then clicks: it places the first
 * anchor if needed, selects it, and connects it to the second point. client copies the server
 * anchors into a fresh client level for the rendering and preview tests, and resetClient clears
 * that client state afterwards.
 */
package com.bravaro.createbulklogistics.content.road;

import static com.bravaro.createbulklogistics.content.road.RoadGeometry.solve;
import static com.bravaro.createbulklogistics.content.road.RoadMarkingPlanner.*;
import static com.bravaro.createbulklogistics.content.road.RoadTopology.Type.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bravaro.createbulklogistics.*;
import com.bravaro.createbulklogistics.content.road.RoadAnchorBlockEntity.Connection;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.createmod.catnip.outliner.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;

class RoadTest extends GameTest {
    /**
     * N points along +z, E along +x, and S and W are their opposites.
     */
    static final Vec3 N = new Vec3(0, 0, 1), S = N.scale(-1), E = new Vec3(1, 0, 0), W = E.scale(-1), O = Vec3.ZERO;
    final Minecraft mc = Minecraft.getInstance();
    final ServerPlayer p = player(true);
    /**
     * s is the one five-wide surveyor stack used throughout. Its foil shows whether an anchor is
     * selected.
     */
    final ItemStack s = new ItemStack(AllItems.FIVE_WIDE_ROAD.get());

    @BeforeEach void floor() {
        for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), 3);
    }

    @AfterEach void resetClient() {
        mc.player = null; mc.level = null; mc.hitResult = null; mc.options.keySprint.setDown(false);
    }

    static BlockPos at(int x, int z) { return new BlockPos(x, 1, z); }
    static BlockHitResult hit(BlockPos pos) { return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false); }
    RoadAnchorBlockEntity anchor(BlockPos pos) { return level.getBlockEntity(pos) instanceof RoadAnchorBlockEntity a ? a : null; }
    /**
     * get() throws if the anchor has no primary connection.
     */
    Connection road(BlockPos pos) { return anchor(pos).connections().stream().filter(Connection::primary).findFirst().get(); }
    boolean paved(BlockPos pos) { return level.getBlockState(pos).is(AllBlocks.ROAD_SURFACE.get()); }
    /**
     * If pos has no anchor yet, the floor block under it is clicked instead, which places the
     * anchor at pos or connects to that point.
     */
    InteractionResult click(ItemStack held, BlockPos pos) { return use(p, anchor(pos) != null ? pos : pos.below(), held); }

    void road(ItemStack held, BlockPos a, BlockPos b, float yaw) {
        p.setYRot(yaw);
        // A new anchor takes one click to place and another to select it. An existing anchor needs
        // only the selecting click.
        if (anchor(a) == null) click(held, a);
        click(held, a);
        click(held, b);
    }

    void deny(BlockPos pos, String message) {
        assertEquals(InteractionResult.FAIL, click(s, pos));
        assertEquals(message, lastMessage(p));
    }

    // The client's copy of the anchors, as the update packets bring them
    void client() {
        ClientLevel cl = new ClientLevel();
        level.blockEntities().forEach((q, be) -> {
            cl.setBlock(q, be.getBlockState(), 3);
            // Each copy is filled from the update tag, the same data an update packet carries.
            cl.getBlockEntity(q).loadWithComponents(be.getUpdateTag(null), null);
        });
        mc.level = cl;
        mc.player = new LocalPlayer(cl, p);
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, s);
    }

    @Test void surveyorPlacesSelectsConnectsAndClears() {
        click(s, at(0, 0));
        assertEquals("Road anchor placed", lastMessage(p));
        // A five-wide road reaches 2 blocks to either side, so the new anchor paves (2,0) and
        // (-2,1) at once.
        assertTrue(paved(at(2, 0)) && paved(at(-2, 1)));
        click(s, at(0, 0));
        assertTrue(s.hasFoil());
        assertEquals(InteractionResult.CONSUME, click(s, at(0, 12)));
        assertFalse(s.hasFoil());
        Connection c = road(at(0, 0));
        assertTrue(anchor(at(0, 12)).hasConnection(at(0, 0)) && c.other().equals(at(0, 12)) && !c.surfaces().isEmpty());
        RoadSurveyorItem.surfacePositions(at(0, 0), at(0, 12), c.start(), c.end(), N, N, 5, false).forEach(q -> assertTrue(paved(q), q::toString));
        // Exactly 5 cells of the row at z = 6 are paved, between x -4 and 4.
        assertEquals(5, java.util.stream.IntStream.rangeClosed(-4, 4).filter(x -> paved(at(x, 6))).count());
        // The mid-road surface cell and the far anchor cell return the same shape object.
        assertSame(level.getBlockState(at(0, 6)).getShape(level, at(0, 6)), level.getBlockState(at(0, 12)).getShape(level, at(0, 12)));
        click(s, at(0, 12));
        p.setShiftKeyDown(true);
        // A sneaking click clears the selection made on (0,12).
        click(s, at(5, 5));
        assertFalse(s.hasFoil());
        assertEquals("Road selection cleared", lastMessage(p));
    }

    @Test void eachRefusalAnswersWithItsMessage() {
        click(new ItemStack(AllItems.SEVEN_WIDE_ROAD.get()), at(-10, 10));
        // The seven-wide anchor at (-10,10) refuses the five-wide surveyor.
        deny(at(-10, 10), "Road widths don't match");
        level.setBlock(at(4, 4), Blocks.STONE.defaultBlockState(), 3);
        deny(at(4, 4), "The road anchor is obstructed");
        click(s, at(0, 0));
        click(s, at(0, 0));
        // An anchor joined to itself gives length 0. (0,130) is 130 blocks away. Both are outside
        // 1..128.
        deny(at(0, 0), "A road must be between 1 and 128 blocks long");
        deny(at(0, 130), "A road must be between 1 and 128 blocks long");
        // (10,1) lies almost straight sideways from an anchor facing along z.
        deny(at(10, 1), "The road turns too sharply");
        level.setBlock(at(0, 6), Blocks.STONE.defaultBlockState(), 3);
        deny(at(0, 12), "The road path is obstructed");
        level.removeBlock(at(0, 6), false);
        click(s, at(0, 12));
        click(s, at(0, 0));
        deny(at(0, 12), "These anchors are already connected");
        click(s, at(0, 0));
        road(s, at(0, 0), at(0, -12), 180);
        road(s, at(0, 0), at(12, 0), -90);
        road(s, at(0, 0), at(-12, 0), 90);
        // With roads to the south, east and west, plus the existing one north, the anchor holds
        // four legs and counts as a crossing, so a fifth is refused.
        assertEquals(CROSS_INTERSECTION, anchor(at(0, 0)).topology().type());
        deny(at(0, 0), "A road anchor takes at most 4 connections");
    }

    @Test void sprintOrTheSlopePayloadLaysTheSmoothForm() {
        p.setSprinting(true);
        // Sprinting at the moment of connecting lays the smooth form of the road.
        road(s, at(0, 0), at(3, 20), 0);
        assertTrue(road(at(0, 0)).smooth());
        p.setSprinting(false);
        road(s, at(-10, 0), at(-10, 12), 0);
        assertFalse(road(at(-10, 0)).smooth());
        click(s, at(-10, 12));
        client();
        mc.options.keySprint.setDown(true);
        // The client's useItemOn with sprint held sends the road request, and the server lays the
        // smooth form from it.
        mc.useItemOn(InteractionHand.MAIN_HAND, hit(at(-7, 20).below()));
        assertTrue(road(at(-10, 12)).smooth());
    }

    @Test void removingAnAnchorRemovesItsRoadsAndNeighboursForgetIt() {
        road(s, at(0, -12), at(0, 0), 0);
        road(s, at(0, 0), at(0, 12), 0);
        List<BlockPos> laid = new ArrayList<>(road(at(0, -12)).surfaces());
        laid.addAll(road(at(0, 0)).surfaces());
        p.gameMode.destroyBlock(at(0, 0));
        // Destroying the middle anchor deletes both of its roads, and both neighbours drop their
        // connection to it.
        assertEquals(0, anchor(at(0, -12)).connectionCount() + anchor(at(0, 12)).connectionCount());
        laid.forEach(q -> assertFalse(paved(q), q::toString));
    }

    @Test void rendererPaintsStripesWithGapsAtCrossingsRampsAndJunctions() {
        road(s, at(0, -16), at(0, 16), 0);
        // This road crosses the long one at z = -8. The single-lane ramp at x = 3 runs alongside
        // the long road's right side from z = 2 to 8.
        road(s, at(-12, -8), at(12, -8), -90);
        road(new ItemStack(AllItems.SINGLE_LANE_ROAD.get()), at(3, 2), at(3, 8), 0);
        road(s, at(0, 16), at(0, 20), 0);
        // A leg west of (0,16) together with the extension north makes that anchor a T junction.
        road(s, at(0, 16), at(-12, 16), 90);
        assertEquals(T_JUNCTION, anchor(at(0, 16)).topology().type());
        client();
        BlockRenderDispatcher d = new BlockRenderDispatcher();
        var r = BlockEntityRenderers.<RoadAnchorBlockEntity>create(AllBlockEntityTypes.ROAD_ANCHOR.get(), new BlockEntityRendererProvider.Context(d));
        var a = (RoadAnchorBlockEntity) mc.level.getBlockEntity(at(0, -16));
        r.render(a, 0, new PoseStack(), null, 15, 0);
        assertEquals(a.renderBounds().toString(), r.getRenderBoundingBox(a).toString());
        // 7 means left, centre and right all drawn. The six 0s are the gap at the z = -8 crossing.
        // The five 3s are rows without the right edge beside the ramp, and the trailing 0s are the
        // junction gap.
        assertTrue(rows(d).matches("7{6}0{6}7{5}3{5}.*0{4}"), rows(d));
        // The ramp's anchor broken: the next frame, at the same game time, draws the right edge through
        p.gameMode.destroyBlock(at(3, 2));
        mc.level.removeBlock(at(3, 2), false);
        // The client's remaining ramp anchor is refreshed from the server so it no longer lists
        // the broken anchor.
        mc.level.getBlockEntity(at(3, 8)).loadWithComponents(anchor(at(3, 8)).getUpdateTag(null), null);
        d.drawn.clear();
        r.render(a, 0, new PoseStack(), null, 15, 0);
        assertTrue(rows(d).matches("7{6}0{6}7{10}.*0{4}"), rows(d));
        // A ramp from the west ending on the road's centre hides the left edge beside it, not the right
        road(new ItemStack(AllItems.SINGLE_LANE_ROAD.get()), at(-14, 8), at(0, 8), -90);
        client();
        d.drawn.clear();
        r.render((RoadAnchorBlockEntity) mc.level.getBlockEntity(at(0, -16)), 0, new PoseStack(), null, 15, 0);
        // 6 is centre plus right, so these six rows have no left edge where the west ramp meets
        // the road.
        assertTrue(rows(d).matches("7{6}0{6}7{7}6{6}0+"), rows(d));
    }

    // Per block row from z = -16: 1 left edge, 2 centre stripe, 4 right edge (the ramp's side)
    static String rows(BlockRenderDispatcher d) {
        // 34 entries are enough for the long road's 33 rows, indices 0 to 32. Every entry is a
        // value from 0 to 7.
        int[] rows = new int[34];
        for (BlockRenderDispatcher.Drawn paint : d.drawn) {
            Vector3f v = paint.pose().getTranslation(new Vector3f());
            // Yellow concrete draws count as the centre stripe. Any other draw goes by the sign of
            // its x offset: left edge when negative, right edge otherwise.
            rows[Math.round(v.z)] |= paint.state().is(Blocks.YELLOW_CONCRETE) ? 2 : v.x < 0 ? 1 : 4;
        }
        // Dropping every non-digit turns each row into one character, so for example [7, 7, 0]
        // becomes "770".
        return Arrays.toString(rows).replaceAll("\\D", "");
    }

    @Test void previewOutlinesThePlannedRoadAndDrawsTheHint() {
        click(s, at(0, 0));
        click(s, at(0, 0));
        client();
        // Aiming at the floor under (0,10) while (0,0) is selected makes the next tick outline a
        // planned road.
        mc.hitResult = hit(at(0, 10).below());
        mc.tick();
        Map<Object, Outliner.OutlineEntry> lines = Outliner.getInstance().getOutlines();
        LineOutline centre = (LineOutline) lines.get("dynamic_road_center_1").outline;
        assertEquals(0xF6D860, centre.getParams().color);
        LineOutline right = (LineOutline) lines.get("dynamic_road_right_40").outline;
        assertEquals(0x95CD41, right.getParams().color);
        // Both lines sit at y = 1.27. The right edge ends 2.5 from the centre line, so it ends at
        // x = 0.5 + 2.5 = 3.
        assertEquals(0, centre.getStart().distanceTo(new Vec3(0.5, 1.27, 0.5)) + right.getEnd().distanceTo(new Vec3(3, 1.27, 10.5)), 1e-9);
        assertTrue(mc.renderGui().strings.stream().anyMatch(t -> t.text().startsWith("Hold key.sprint")));
        // A target too sharp to reach changes the centre line's colour, so the preview colour
        // reflects whether the plan is valid.
        mc.hitResult = hit(at(10, 1).below());
        mc.tick();
        assertEquals(0xEA5C2B, lines.get("dynamic_road_center_1").outline.getParams().color);
        // Once the surveyor leaves the hand, the next tick removes every outline and the hint.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        mc.tick();
        assertTrue(lines.isEmpty() && mc.renderGui().strings.isEmpty());
    }

    @Test void connectionsSurviveSavingAndLoadingIncludingTheSinglePartnerForm() {
        road(s, at(0, 0), at(0, 12), 0);
        for (BlockPos pos : List.of(at(0, 0), at(0, 12))) {
            RoadAnchorBlockEntity a = anchor(pos), copy = new RoadAnchorBlockEntity(pos, a.getBlockState()), old = new RoadAnchorBlockEntity(pos, a.getBlockState());
            // The legacy tag is built from the first connection only, renamed to the older Partner
            // and RoadWidth keys.
            CompoundTag tag = a.saveWithFullMetadata(null), legacy = tag.getList("Connections", 10).getCompound(0).copy();
            copy.loadWithComponents(tag, null);
            legacy.putLong("Partner", legacy.getLong("Other"));
            legacy.putInt("RoadWidth", legacy.getInt("Width"));
            old.loadWithComponents(legacy, null);
            assertEquals(a.connections(), copy.connections());
            assertEquals(a.connections(), old.connections());
            // The road runs along z, so the anchor's axis loaded from the old form is N.
            assertEquals(0, old.nodeAxis().distanceTo(N), 1e-9);
        }
    }

    static RoadTopology.Type kind(Object... legs) {
        List<RoadTopology.Leg> list = new ArrayList<>();
        for (int i = 0; i < legs.length; i += 2) list.add(new RoadTopology.Leg((Vec3) legs[i], (Integer) legs[i + 1]));
        // Arguments come in pairs of direction and width, classified around a width of 5.
        return RoadTopology.classify(list, 5).type();
    }

    @Test void topologyKindsFollowTheLegs() {
        // A narrower leg across a straight makes a ramp merge, while an equal one makes a T. A
        // diagonal fourth leg makes the junction complex.
        assertEquals(List.of(ISOLATED, TERMINUS, CONTINUATION, CORNER, WIDTH_TRANSITION, RAMP_MERGE, T_JUNCTION, T_JUNCTION, CROSS_INTERSECTION, COMPLEX_JUNCTION),
                List.of(kind(), kind(N, 5), kind(N, 5, S, 5), kind(N, 5, E, 5), kind(N, 5, S, 7), kind(N, 5, S, 5, E, 3), kind(N, 5, S, 5, E, 5),
                        kind(N, 5, E, 5, W, 3), kind(N, 5, S, 5, E, 5, W, 5), kind(N, 5, S, 5, E, 5, new Vec3(1, 0, 1), 5)));
    }

    @Test void widthsCurvesCrossingsAndMarkingGaps() {
        // 3 and 7 are compatible, while 5 and 7 are not, in either order.
        assertTrue(widthsCompatible(5, 5) && widthsCompatible(3, 7) && widthsCompatible(5, 3));
        assertFalse(widthsCompatible(5, 7) || widthsCompatible(7, 5));
        Vec3 turn10 = new Vec3(Math.sin(0.175), 0, Math.cos(0.175)), turn20 = new Vec3(Math.sin(0.35), 0, Math.cos(0.35));
        assertTrue(solve(O, new Vec3(10, 0, 10), N, E, false).valid() && solve(O, new Vec3(3, 0, 20), N, N, true).valid());
        assertTrue(solve(O, N.scale(10).add(turn20.scale(10)), N, turn20, false).valid());
        // With 10 blocks of run, a 0.35 rad bend is accepted and a 0.175 rad bend is refused.
        assertFalse(solve(O, N.scale(10).add(turn10.scale(10)), N, turn10, false).valid());
        // A quarter turn within 5 blocks is refused even in the smooth form. So is a sideways
        // shift of 10 over only 2 blocks of run.
        assertFalse(solve(O, new Vec3(5, 0, 5), N, E, true).valid() || solve(O, new Vec3(10, 0, 2), N, N, false).valid());
        Vec3 a = new Vec3(2, 0, 2), b = new Vec3(0, 0, 2);
        assertEquals(new Vec3(1, 0, 1), segmentCrossing(O, a, b, new Vec3(2, 0, 0)));
        assertNull(segmentCrossing(O, a, b, new Vec3(2, 0, 4)));
        assertNull(segmentCrossing(O, a, b, new Vec3(2, 1, 0)));
        // The segment from (0,0,2) to (1,0,1.5) stays on the far side of the line z = x, so it
        // never meets the diagonal from O to a.
        assertNull(segmentCrossing(O, a, b, new Vec3(1, 0, 1.5)));
        // (3,4,0) is 5 from the origin and clears the width-5 clearance, while a point 3.1 away
        // does not.
        assertTrue(clearsIntersection(new Vec3(3, 4, 0), O, intersectionClearance(5)));
        assertFalse(clearsIntersection(new Vec3(3.1, 0, 0), O, intersectionClearance(5)));
    }
}
