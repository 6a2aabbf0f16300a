/*
 * Builds hopper cars out of red hopper cell blocks in a test level and checks what the cars do. It
 * scans the cells into a HopperAssembly and checks when that assembly is valid, and how loading,
 * the capacity limit, refusing other materials, the cover, dropping cargo, saving and the goggle
 * tooltip behave. It also checks how much cargo the block entity renderer draws. The shell helper
 * lists the cells and car places them, waits two ticks and then scans. Tests that start loaded get
 * a 3 by 4 car at the origin that already holds sand, plus a survival player to act on it.
 */
package com.bravaro.createbulklogistics.content.hopper;

import static org.junit.jupiter.api.Assertions.*;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.AllTags;
import com.bravaro.createbulklogistics.GameTest;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class HopperCarTest extends GameTest {
    /**
     * O is the corner floor cell of the car built at x0 = 0, and every scan and click in this
     * class goes through it.
     */
    static final BlockPos O = new BlockPos(0, 1, 0);

    /** Cells of a w-wide, 3-tall, len-long shell at x0 whose upper two layers are hollow inside. */
    static List<BlockPos> shell(int x0, int w, int len) {
        List<BlockPos> cells = new ArrayList<>();
        // y = 1 is the full floor and y = 2..3 keep only the rim. For w = 3 and len = 4 that is 12
        // floor cells plus 10 rim cells on each of the two upper layers, 32 in all, the count the
        // status message reports.
        for (int x = 0; x < w; x++) for (int y = 1; y <= 3; y++) for (int z = 0; z < len; z++)
            if (y == 1 || x == 0 || x == w - 1 || z == 0 || z == len - 1) cells.add(new BlockPos(x0 + x, y, z));
        return cells;
    }

    HopperAssembly car(int x0, int w, int len) {
        // Flag 3 makes each placement send block updates, so neighbouring cells can adjust their
        // connection properties.
        for (BlockPos p : shell(x0, w, len)) level.setBlock(p, AllBlocks.RED_HOPPER_CELL.getDefaultState(), 3);
        // The two ticks are needed because the connections toward the enclosed hollow appear only
        // after ticking, as the first test shows, and scanning sooner would see an unconnected
        // shell.
        tick(2);
        return HopperAssembly.scan(level, new BlockPos(x0, 1, 0));
    }

    ItemStack cargo() {
        return HopperAssembly.scan(level, O).cargo();
    }

    ServerPlayer loaded(int sand) {
        // The sand is loaded by a creative player, and the caller gets back a fresh survival
        // player to act on the car.
        car(0, 3, 4);
        use(player(true), O, new ItemStack(Items.SAND, sand));
        return player(false);
    }

    boolean east(int x, int y, int z) {
        // Reads whether the cell at this position is connected on its east face.
        return level.getBlockState(new BlockPos(x, y, z)).getValue(HopperCellBlock.EAST);
    }

    @Test
    void buildingConnectsCellsAndTheEnclosedHollow() {
        // This is the one top-rim cell held back, so the y = 3 ring stays open while the y = 2
        // ring is complete.
        BlockPos last = new BlockPos(1, 3, 0);
        for (BlockPos p : shell(0, 3, 4)) if (!p.equals(last)) level.setBlock(p, AllBlocks.RED_HOPPER_CELL.getDefaultState(), 3);
        // Side-by-side wall cells connect as soon as they are placed, without a tick.
        assertTrue(level.getBlockState(new BlockPos(0, 2, 1)).getValue(HopperCellBlock.SOUTH));
        assertFalse(east(0, 2, 1));
        tick(2);
        // After ticking, the y = 2 wall cell joins the hollow on its east face and also connects
        // upward, because its ring is closed.
        assertTrue(east(0, 2, 1) && level.getBlockState(new BlockPos(0, 2, 1)).getValue(HopperCellBlock.UP));
        // Nothing joins the outside west face, and at y = 3 the ring with a gap stays unconnected
        // to the hollow.
        assertFalse(level.getBlockState(new BlockPos(0, 2, 1)).getValue(HopperCellBlock.WEST) || east(0, 3, 1));
        // Clicking the cell under the gap with a cell item places the missing cell, which closes
        // the y = 3 ring and makes the car valid.
        use(player(false), last.below(), new ItemStack(AllBlocks.RED_HOPPER_CELL.get()));
        assertTrue(east(0, 3, 1) && HopperAssembly.scan(level, O).valid());
        // Removing a rim cell opens the ring again, so the hollow connection and the car's
        // validity both go away.
        level.removeBlock(new BlockPos(2, 3, 1), false);
        assertFalse(east(0, 3, 1) || HopperAssembly.scan(level, O).valid());
    }

    @Test
    void validityLimits() {
        assertTrue(car(0, 3, 4).valid());
        // Each car stands 10 blocks further along x, so the shells, at most 3 wide, never touch. A
        // length of 3 or a width of 2 is invalid, and 20 is the longest valid length.
        assertFalse(car(10, 3, 3).valid());
        assertFalse(car(20, 2, 4).valid());
        assertTrue(car(30, 3, 20).valid());
        assertFalse(car(40, 3, 21).valid());
    }

    @Test
    void loadingTakesASupportedMaterialFromTheHeldStack() {
        car(0, 3, 4);
        ServerPlayer p = player(false);
        ItemStack sand = new ItemStack(Items.SAND, 64);
        use(p, O, sand);
        assertEquals(0, sand.getCount());
        // The capacity of 160 for a car of length 4 is 40 per block of length, and all 64 sand
        // fit, so the held stack is emptied.
        assertEquals("Hopper car (32 cells): block.minecraft.sand 64/160", lastMessage(p));
        use(p, O, new ItemStack(Items.STONE));
        assertEquals("Only bulk materials can be loaded into a hopper car", lastMessage(p));
        for (ItemStack s : List.of(new ItemStack(Items.GRAVEL), new ItemStack(Items.DIRT), new ItemStack(AllBlocks.CRUSHED_COAL_BLOCK.get()),
                new ItemStack(AllBlocks.ASPHALT_BASE_BLOCK.get()))) assertTrue(HopperAssembly.isSupported(s), s.toString());
        // Crushed stone is checked through the bulk materials tag itself rather than through
        // isSupported.
        assertTrue(AllBlocks.CRUSHED_STONE_BLOCK.get().builtInRegistryHolder().is(AllTags.BULK_MATERIALS));
    }

    @Test
    void capacityIsFortyPerBlockOfLength() {
        car(0, 3, 5);
        ItemStack sand = new ItemStack(Items.SAND, 250);
        use(player(false), O, sand);
        // For length 5 the capacity is 5 × 40 = 200, so 200 of the 250 sand go in and 50 stay in
        // the hand.
        assertEquals(200, cargo().getCount());
        assertEquals(50, sand.getCount());
    }

    @Test
    void anotherMaterialIsRefused() {
        ServerPlayer p = loaded(10);
        ItemStack gravel = new ItemStack(Items.GRAVEL, 10);
        use(p, O, gravel);
        // The gravel stack keeps all 10 items because the car already holds sand.
        assertEquals(10, gravel.getCount());
        assertTrue(cargo().is(Items.SAND) && lastMessage(p).endsWith("sand 10/160"));
        // Cargo held by other cells when the car is reconciled: gravel and the sand beyond capacity drop
        ((HopperCellBlockEntity) level.getBlockEntity(new BlockPos(2, 3, 2))).setCargo(new ItemStack(Items.SAND, 155));
        ((HopperCellBlockEntity) level.getBlockEntity(new BlockPos(2, 3, 3))).setCargo(gravel);
        // An empty-hand click brings the car's cargo back to one total. Sand is 10 + 155 = 165,
        // capped at 160, so 5 sand drop, and all 10 gravel drop because they do not match.
        use(p, O, ItemStack.EMPTY);
        assertTrue(lastMessage(p).endsWith("sand 160/160"));
        assertEquals(List.of("10 block.minecraft.gravel", "5 block.minecraft.sand"), drops());
    }

    @Test
    void emptyHandShowsStatusAndSneakingTakesCargo() {
        ServerPlayer p = loaded(100);
        use(p, O, ItemStack.EMPTY);
        assertTrue(lastMessage(p).endsWith(" 100/160"));
        p.setShiftKeyDown(true);
        use(p, O, ItemStack.EMPTY);
        // Sneaking with an empty hand moves one full stack of 64 into the first inventory slot.
        assertEquals(64, p.getInventory().items.getFirst().getCount());
        // Filling all 36 slots with stone leaves no room, so useItemOn is called directly for the
        // last take-out.
        for (int i = 0; i < 36; i++) p.getInventory().items.set(i, new ItemStack(Items.STONE, 64));
        level.getBlockState(O).useItemOn(ItemStack.EMPTY, level, p, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(O), Direction.UP, O, false));
        assertTrue(cargo().isEmpty());
        // Of the 100 sand, 64 went to the player, so the remaining 36 must drop as item entities
        // and the car ends empty.
        assertEquals(36, level.entities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(Items.SAND))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());
    }

    @Test
    void wrenchCoversAndCreativeEmpties() {
        ServerPlayer p = loaded(100), c = player(true);
        p.setShiftKeyDown(true);
        // Sneaking with the wrench toggles the cover, and the cover is set on every cell of the
        // scanned car.
        use(p, O, new ItemStack(AllItems.WRENCH.get()));
        assertEquals("Cover closed", lastMessage(p));
        for (BlockPos cell : HopperAssembly.scan(level, O).cells())
            assertTrue(((HopperCellBlockEntity) level.getBlockEntity(cell)).covered());
        p.setShiftKeyDown(false);
        // Using the wrench without sneaking empties the car, but only for a creative player. The
        // survival player's 100 sand stay put.
        use(p, O, new ItemStack(AllItems.WRENCH.get()));
        assertEquals(100, cargo().getCount());
        assertTrue(lastMessage(p).startsWith("Only creative players"));
        use(c, O, new ItemStack(AllItems.WRENCH.get()));
        assertTrue(cargo().isEmpty());
    }

    @Test
    void coverBlocksLoadingUntilOpened() {
        // Loading 0 sand gives an empty valid car to cover.
        ServerPlayer p = loaded(0);
        p.setShiftKeyDown(true);
        use(p, O, new ItemStack(AllItems.WRENCH.get()));
        p.setShiftKeyDown(false);
        use(p, O, new ItemStack(Items.SAND, 5));
        assertEquals("The cover blocks loading", lastMessage(p));
        assertTrue(cargo().isEmpty());
        p.setShiftKeyDown(true);
        use(p, O, new ItemStack(AllItems.WRENCH.get()));
        assertEquals("Cover opened", lastMessage(p));
        p.setShiftKeyDown(false);
        use(p, O, new ItemStack(Items.SAND, 5));
        assertEquals(5, cargo().getCount());
    }

    @Test
    void breakingACellDropsTheCargo() {
        ServerPlayer p = loaded(100);
        // Breaking one floor cell drops the whole car's cargo, all 100 items, not just that cell's
        // share.
        assertTrue(p.gameMode.destroyBlock(new BlockPos(1, 1, 1)));
        assertEquals(100, level.entities().stream().filter(e -> e instanceof ItemEntity)
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());
    }

    @Test
    void cargoAndCoverSurviveSaveAndLoad() {
        loaded(100);
        HopperAssembly car = HopperAssembly.scan(level, O);
        car.setCovered(true);
        BlockPos first = car.cells().getFirst();
        // The saved tag of the first scanned cell alone carries the cover flag and the full cargo
        // count of 100.
        CompoundTag tag = level.getBlockEntity(first).saveWithoutMetadata(level.registryAccess());
        HopperCellBlockEntity copy = new HopperCellBlockEntity(first, level.getBlockState(first));
        copy.loadWithComponents(tag, level.registryAccess());
        assertTrue(copy.covered() && copy.cargo().is(Items.SAND));
        assertEquals(100, copy.cargo().getCount());
    }

    @Test
    void gogglesShowValidityCargoAndSize() {
        loaded(100);
        // The second car is 3 long, so it is incomplete, yet it still reports a capacity of 3 × 40
        // = 120.
        car(10, 3, 3);
        List<Component> tip = new ArrayList<>();
        ((HopperCellBlockEntity) level.getBlockEntity(O)).addToGoggleTooltip(tip, false);
        ((HopperCellBlockEntity) level.getBlockEntity(new BlockPos(10, 1, 0))).addToGoggleTooltip(tip, false);
        // Size is printed as width x length x height, so the valid 3-wide, 4-long, 3-tall car
        // shows 3 x 4 x 3.
        assertEquals(List.of("Valid Hopper Car", "  Size: 3 x 4 x 3", "  Cargo: block.minecraft.sand  100/160",
                "Incomplete Hopper Assembly", "  Size: 3 x 3 x 3", "  Cargo: Empty  0/120"), tip.stream().map(Component::getString).toList());
    }

    @Test
    void rendererDrawsTheCargoInProportionAndTwoPlacards() {
        // 80 of 160 makes the car half full.
        loaded(80);
        BlockRenderDispatcher blocks = new BlockRenderDispatcher();
        BlockEntityRenderer<HopperCellBlockEntity> renderer = BlockEntityRenderers.create(AllBlockEntityTypes.HOPPER_CELL.get(),
                new BlockEntityRendererProvider.Context(blocks));
        // The renderer reads the main camera, so the position is restored in finally to keep it
        // from leaking into other tests.
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(new Vec3(-3, 1, -3));
        try {
            // Every block entity in the level is a hopper cell here, so each one gets rendered
            // once.
            for (var be : level.blockEntities().values()) renderer.render((HopperCellBlockEntity) be, 0, new PoseStack(), null, 0, 0);
        } finally {
            Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(Vec3.ZERO);
        }
        assertEquals(2, blocks.drawn.stream().filter(d -> d.state().is(Blocks.YELLOW_CONCRETE)).count());
        // Only sand draws wider than half a block along x count as the cargo volume. This filter
        // leaves out any smaller sand draws.
        List<Matrix4f> volume = blocks.drawn.stream().filter(d -> d.state().is(Blocks.SAND) && d.pose().m00() > 0.5f)
                .map(BlockRenderDispatcher.Drawn::pose).toList();
        assertEquals(24, volume.size());
        // For each volume draw, m31 + m11 is the y offset plus the y scale, the top of the drawn
        // box. The highest top must be 1.5.
        assertEquals(1.5f, volume.stream().map(m -> m.m31() + m.m11()).max(Float::compare).orElseThrow(), 1e-4f);
    }
}
