/*
 * Forms train hopper loader structures, both the survival and the creative kind, and checks what
 * they do. The checks cover placement by item, the menu and its screen, pouring into a hopper car
 * below, status display and lamps, pipe access, breaking, saving and kinetic power. The loader
 * helper forms the multiblock facing north and returns the block entity at its core. Survival
 * tests keep that entity in h and power it through a shaft member. run advances 20 ticks before
 * reading the status. Tests change the client singleton and two config values, so reset puts them
 * back after each test.
 */
package com.bravaro.createbulklogistics.content.loader;

import static com.bravaro.createbulklogistics.AllBlocks.*;
import static com.bravaro.createbulklogistics.CreateBulkLogisticsConfig.*;
import static com.bravaro.createbulklogistics.content.loader.CreativeTrainLoaderPart.*;
import static com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlock.*;
import static com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlockEntity.LoaderStatus.*;
import static net.minecraft.world.item.Items.GRAVEL;
import static net.minecraft.world.item.Items.SAND;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.bravaro.createbulklogistics.AllMenuTypes;
import com.bravaro.createbulklogistics.GameTest;
import com.bravaro.createbulklogistics.content.hopper.HopperAssembly;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlockEntity.LoaderStatus;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TrainHopperTest extends GameTest {
    /**
     * The car helper fills y 1..3 under the loader, so CAR is a top cell of that car. OTHER is far
     * enough away for a second structure.
     */
    static final BlockPos C = new BlockPos(0, 5, 0), OTHER = new BlockPos(10, 5, 0), CAR = new BlockPos(0, 3, 0);
    PlaceholderSandHopperBlockEntity h;
    final Minecraft mc = Minecraft.getInstance();
    /**
     * drawn records every block draw made by the lamp renderer.
     */
    final BlockRenderDispatcher drawn = new BlockRenderDispatcher();
    final BlockEntityRenderer<PlaceholderSandHopperBlockEntity> lamps = BlockEntityRenderers.create(
            AllBlockEntityTypes.TRAIN_HOPPER.get(), new BlockEntityRendererProvider.Context(drawn));

    @AfterEach
    void reset() {
        mc.player = null;
        mc.level = null;
        mc.screen = null;
        // Restores the config values that the status test turns off.
        CARGO_PARTICLES.set(ParticleQuality.NORMAL);
        INDUSTRIAL_SOUNDS.set(true);
    }

    PlaceholderSandHopperBlockEntity loader(Block block, Level in, BlockPos at) {
        // Both hopper blocks are cast to PlaceholderSandHopperBlock, so the creative and survival
        // loaders share this block class.
        form(in, at, Direction.NORTH, (PlaceholderSandHopperBlock) block);
        return (PlaceholderSandHopperBlockEntity) in.getBlockEntity(at);
    }

    PlaceholderSandHopperBlockEntity survival(float speed) {
        h = loader(TRAIN_HOPPER.get(), level, C);
        // Setting the shaft speed is how a test supplies rotational power, and a speed of 0 leaves
        // the loader without power.
        shaft(TOP_CENTER_NEAR).setSpeed(speed);
        return h;
    }

    /**
     * Member positions for a structure formed facing north, the way the loader helper forms it.
     */
    static BlockPos member(BlockPos at, CreativeTrainLoaderPart part) { return memberPos(at, Direction.NORTH, part); }

    KineticBlockEntity shaft(CreativeTrainLoaderPart part) { return (KineticBlockEntity) level.getBlockEntity(member(C, part)); }

    HopperAssembly car() {
        // This is a solid 3 × 3 × 4 block of cells, with length 4 along z. Calling it again
        // re-places the same cells and just rescans them.
        for (int x = -1; x <= 1; x++) for (int y = 1; y <= 3; y++) for (int z = -1; z <= 2; z++)
            level.setBlock(new BlockPos(x, y, z), RED_HOPPER_CELL.get().defaultBlockState(), 3);
        return HopperAssembly.scan(level, CAR);
    }

    ItemStack cargo() { return HopperAssembly.scan(level, CAR).cargo(); }

    LoaderStatus run() {
        // Twenty ticks, one second of game time, so the per-second rates below are counted per run
        // call.
        tick(20);
        return h.loaderStatus();
    }

    void expect(LoaderStatus status, String shown, Block... lamp) {
        assertEquals(status, h.loaderStatus());
        assertEquals(shown, h.displayStatus().getString());
        // Clearing first makes only this render's draws count, in the order the lamps are drawn.
        drawn.drawn.clear();
        lamps.render(h, 0, new PoseStack(), null, 0, 0);
        assertEquals(List.of(lamp), drawn.drawn.stream().map(d -> d.state().getBlock()).toList());
    }

    @Test
    void itemPlacesTheWholeStructureFacingThePlayer() {
        var player = player(false); var builder = player(true);
        // A yaw of 90 makes the structure face west, as the loop checks part by part.
        player.setYRot(90);
        builder.setYRot(180);
        ItemStack stack = new ItemStack(TRAIN_HOPPER.get(), 2);
        assertTrue(use(player, C, stack).consumesAction());
        for (CreativeTrainLoaderPart part : CreativeTrainLoaderPart.values()) {
            var state = level.getBlockState(memberPos(C, Direction.WEST, part));
            assertEquals(part, state.getValue(PART));
            assertEquals(Direction.WEST, state.getValue(FACING));
        }
        // The builder's yaw of 180 places facing north, so stone on that structure's top-right-far
        // cell blocks the whole placement, and nothing at all is placed.
        level.setBlock(member(OTHER, TOP_RIGHT_FAR), STONE.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, use(builder, OTHER, stack));
        assertTrue(level.getBlockState(OTHER).isAir());
        assertTrue(use(builder, OTHER.offset(0, 0, 5), stack).consumesAction());
        // After one success by each player, the stack of 2 ends at 1.
        assertEquals(1, stack.getCount());
    }

    @Test
    void rightClickOpensTheMenuWithItsScreen() throws Exception {
        mc.level = new ClientLevel();
        // A matching loader in the client level lets the screen bind its slots to a client-side
        // container.
        var onClient = loader(TRAIN_HOPPER.get(), mc.level, C);
        survival(0);
        var player = player(false);
        mc.player = new LocalPlayer(mc.level, player);
        // Clicking any member opens the menu. The server side gets the loader h and the client
        // screen gets the client copy.
        assertEquals(InteractionResult.CONSUME, use(player, member(C, TOP_LEFT_FAR), ItemStack.EMPTY));
        var menu = (CreativeTrainHopperMenu) player.containerMenu;
        var screen = (CreativeTrainHopperScreen) mc.screen;
        assertSame(h, menu.getSlot(0).container);
        assertSame(onClient, screen.getMenu().getSlot(0).container);
        for (Slot s : menu.slots) {
            // The 6 loader slots sit in one band from y 16 to 39, and the player slots start at y
            // 48. All slots lie inside the 176-wide panel.
            assertTrue(s.x >= 7 && s.x + 17 <= 169 && s.y + 17 <= 125 && (s.index < 6 ? s.y >= 16 && s.y + 17 <= 39 : s.y >= 48));
            // Any two slots are at least 18 apart on one axis, so no two slots overlap.
            for (Slot o : menu.slots) assertTrue(o == s || Math.abs(o.x - s.x) >= 18 || Math.abs(o.y - s.y) >= 18);
        }
        player.getInventory().setItem(0, new ItemStack(SAND, 10));
        player.getInventory().setItem(1, new ItemStack(Items.STONE, 5));
        // Menu index 33 comes after the 6 loader slots and 27 main inventory slots, so it is
        // hotbar slot 0. Its sand moves into the loader, while the stone at index 34 is refused
        // and stays.
        menu.quickMoveStack(player, 33);
        menu.quickMoveStack(player, 34);
        assertEquals(10, h.getItem(0).getCount());
        assertEquals(5, player.getInventory().getItem(1).getCount());
        menu.quickMoveStack(player, 0);
        assertTrue(h.isEmpty());
        // Moving slot 0 back puts the 10 sand at inventory index 8.
        assertEquals(10, player.getInventory().getItem(8).getCount());
        assertTrue(menu.stillValid(player));
        player.setPos(20, 5, 0);
        assertFalse(menu.stillValid(player));

        GuiGraphics graphics = new GuiGraphics(mc.guiWidth, mc.guiHeight);
        screen.render(graphics, 0, 0, 0);
        // The panel is 176 × 132 and centred. The checked pixel lies inside the first loader slot
        // at offset 35, 18.
        int left = (mc.guiWidth - 176) / 2, top = (mc.guiHeight - 132) / 2;
        assertEquals(0xff8b8b8b, graphics.image().getRGB(left + 35 + 8, top + 18 + 8));
        assertEquals(List.of("Train Hopper", "Inventory"), graphics.strings.stream().map(GuiGraphics.Text::text).toList());
    }

    @Test
    void creativeHopperPoursNineASecondOfItsFilterIntoTheCarBelow() {
        h = loader(CREATIVE_TRAIN_HOPPER.get(), level, C);
        car();
        h.setItem(0, new ItemStack(Items.STONE));
        var player = player(false);
        player.getInventory().setItem(0, new ItemStack(SAND, 10));
        // Moving sand into the creative loader takes just one sand as a filter, leaving 9. It
        // lands in slot 1, since slot 0 holds stone.
        new CreativeTrainHopperMenu(AllMenuTypes.CREATIVE_TRAIN_HOPPER.get(), 1, player.getInventory(), h).quickMoveStack(player, 33);
        assertEquals(9, player.getInventory().getItem(0).getCount());
        assertEquals(WORKING, run());
        // A gravel filter is added too, but the car already holds sand, so only sand is poured.
        h.setItem(2, new ItemStack(GRAVEL));
        run();
        assertEquals(SAND, cargo().getItem());
        // Two runs at 9 per second give 18, and the filter count stays at 1 because the creative
        // loader does not use it up.
        assertEquals(18, cargo().getCount());
        assertEquals(1, h.getItem(1).getCount());
        // 18 + 138 = 156, so the next run tops out at 160 while still working, and the run after
        // that reports FULL.
        car().insert(new ItemStack(SAND, 138));
        assertEquals(WORKING, run());
        assertEquals(160, cargo().getCount());
        assertEquals(FULL, run());
    }

    @Test
    void statusesShowOnTheDisplayAndTheLamps() {
        survival(0);
        tick(1);
        // The three lamps are drawn in order, as the expected concrete colours list them.
        expect(NO_POWER, "No rotational power", RED_CONCRETE, BLACK_CONCRETE, RED_CONCRETE);
        shaft(TOP_CENTER_NEAR).setSpeed(16);
        run();
        Locale system = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("tr")); // lower-cases I to a dotless ı
        try {
            expect(NO_TRAIN, "No train", GREEN_CONCRETE, BLACK_CONCRETE, YELLOW_CONCRETE);
        } finally {
            Locale.setDefault(system);
        }
        car();
        run();
        expect(WAITING_INPUT, "Waiting for input", GREEN_CONCRETE, BLACK_CONCRETE, YELLOW_CONCRETE);
        h.setItem(0, new ItemStack(SAND, 5));
        // With particles and sounds turned off, a working second sends neither. After reset turns
        // them back on, the same second sends particles and exactly one sound.
        CARGO_PARTICLES.set(ParticleQuality.NONE);
        INDUSTRIAL_SOUNDS.set(false);
        run();
        expect(WORKING, "Loading", GREEN_CONCRETE, BLUE_CONCRETE, GREEN_CONCRETE);
        assertEquals(0, level.particlesSent);
        assertTrue(level.sounds.isEmpty());
        reset();
        run();
        assertTrue(level.particlesSent > 0);
        assertEquals(1, level.sounds.size());
        // A redstone block next to a member disables the loader within one tick.
        level.setBlock(member(C, TOP_RIGHT_FAR).east(), REDSTONE_BLOCK.defaultBlockState(), 3);
        tick(1);
        expect(DISABLED, "Disabled by redstone", GREEN_CONCRETE, BLACK_CONCRETE, RED_CONCRETE);
    }

    @Test
    void pipesFillTheSurvivalHopperButNotTheCreativeOne() {
        survival(0);
        var cap = Capabilities.ItemHandler.BLOCK;
        // The input handler is reached through a member, not only the core.
        IItemHandler input = level.getCapability(cap, member(C, TOP_RIGHT_FAR), Direction.UP);
        assertTrue(input.insertItem(0, new ItemStack(SAND, 10), false).isEmpty());
        // Stone offered to slot 1 is refused in full, with all 3 returned.
        assertEquals(3, input.insertItem(1, new ItemStack(Items.STONE, 3), false).getCount());
        assertEquals(10, h.getItem(0).getCount());
        loader(CREATIVE_TRAIN_HOPPER.get(), level, OTHER);
        // The creative loader exposes no item handler on its core or on its members.
        assertNull(level.getCapability(cap, OTHER, null));
        assertNull(level.getCapability(cap, member(OTHER, TOP_RIGHT_FAR), null));
    }

    @Test
    void breakingAMemberRemovesTheStructureAndSurvivalDropsItsInput() {
        survival(0).setItem(0, new ItemStack(SAND, 40));
        loader(CREATIVE_TRAIN_HOPPER.get(), level, OTHER).setItem(0, new ItemStack(GRAVEL));
        var player = player(false);
        // Breaking a member removes the whole structure. Breaking the creative core does the same,
        // so no block entities remain.
        assertTrue(player.gameMode.destroyBlock(member(C, TOP_RIGHT_FAR)));
        assertTrue(player.gameMode.destroyBlock(OTHER));
        assertTrue(level.blockEntities().isEmpty());
        // Only the survival hopper's 40 input sand drop. The creative loader's gravel filter drops
        // nothing.
        assertEquals(40, level.entities().stream().filter(e -> e instanceof ItemEntity)
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());
    }

    @Test
    void filtersAndStatusSurviveSavingIncludingTheOldFilterTag() {
        survival(0);
        tick(1);
        h.setItem(0, new ItemStack(SAND, 10));
        h.setItem(3, new ItemStack(GRAVEL, 2));
        var copy = new PlaceholderSandHopperBlockEntity(C, h.getBlockState());
        // The status is saved too. The loaded copy still reports NO_POWER without ever ticking.
        copy.loadWithComponents(h.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        assertEquals(10, copy.getItem(0).getCount());
        assertEquals(GRAVEL, copy.getItem(3).getItem());
        assertEquals(NO_POWER, copy.loaderStatus());
        CompoundTag old = new CompoundTag();
        // The older form stores a single stack under "Filter". It loads into slot 0 as a single
        // item, count 1.
        old.put("Filter", new ItemStack(SAND, 5).save(level.registryAccess()));
        copy.loadWithComponents(old, level.registryAccess());
        assertEquals(1, copy.getItem(0).getCount());
        // A tag without a status leaves the loaded status at NO_TRAIN.
        assertEquals(NO_TRAIN, copy.loaderStatus());
    }

    @Test
    void survivalNeedsUnstressedPowerAndTurnsOneInputIntoFourCargo() {
        survival(0);
        car();
        h.setItem(0, new ItemStack(SAND, 2));
        assertEquals(NO_POWER, run());
        // Either top-centre shaft can power the loader, and a negative speed counts too, but not
        // while the shaft is overstressed.
        shaft(TOP_CENTER_FAR).setSpeed(-8);
        shaft(TOP_CENTER_FAR).setOverStressed(true);
        assertEquals(NO_POWER, run());
        shaft(TOP_CENTER_FAR).setOverStressed(false);
        assertEquals(WORKING, run());
        // Each working second uses one input item and adds 4 cargo, so 2 sand give 4 and then 8.
        assertEquals(4, cargo().getCount());
        assertEquals(1, h.getItem(0).getCount());
        run();
        assertEquals(8, cargo().getCount());
        assertTrue(h.isEmpty());
        assertEquals(WAITING_INPUT, run());
        // A powered loader puts 100 stress on the network.
        assertEquals(100, shaft(TOP_CENTER_NEAR).calculateStressApplied());
    }

    @Test
    void wrongMaterialFullCarAndBadCarsStopTheHopper() {
        survival(16);
        h.setItem(0, new ItemStack(SAND, 5));
        car().insert(new ItemStack(GRAVEL, 10));
        // The car holds gravel, so the sand input can't be used and the loader waits.
        assertEquals(WAITING_INPUT, run());
        h.setItem(1, new ItemStack(GRAVEL, 5));
        HopperAssembly.scan(level, CAR).insert(new ItemStack(GRAVEL, 147));
        // 10 + 147 = 157 gravel leaves room for 3, fewer than the 4 one input item makes, so the
        // loader reports FULL and keeps its 5 gravel.
        assertEquals(FULL, run());
        assertEquals(5, h.getItem(1).getCount());
        HopperAssembly.scan(level, CAR).setCovered(true);
        assertEquals(BLOCKED, run());
        HopperAssembly.scan(level, CAR).setCovered(false);
        // Removing one cell makes the car invalid, which also blocks loading.
        level.removeBlock(new BlockPos(1, 1, 2), false);
        assertEquals(BLOCKED, run());
    }
}
