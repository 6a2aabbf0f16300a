package com.bravaro.createbulklogistics.content;

import static org.junit.jupiter.api.Assertions.*;

import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.GameTest;
import com.bravaro.createbulklogistics.content.hopper.*;
import com.bravaro.createbulklogistics.content.loader.*;
import com.bravaro.createbulklogistics.content.schedule.TrainHopperCargoSnapshot;
import com.bravaro.createbulklogistics.content.unloader.DischargeGateMovingInteraction;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.trains.entity.*;
import com.simibubi.create.content.trains.schedule.condition.ScheduleWaitCondition;
import com.simibubi.create.content.trains.station.GlobalStation;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;

class TrainHopperCarTest extends GameTest {
    /**
     * CELL lies on the car's top layer above the middle column; GATE sits under the floor at y 0.
     */
    static final BlockPos CELL = new BlockPos(1, 3, 1), GATE = new BlockPos(1, 0, 1);
    /**
     * 3 x 3 x 4 cells gives the 36 in the message; capacity is 160.
     */
    static final String STOPPED = "The train must be stopped at a station", SAND = "Hopper car (36 cells): block.minecraft.sand ";
    final Map<BlockPos, HopperCellBlockEntity> cells = new HashMap<>();
    /**
     * Built with a throwaway map; the cells map is filled only when build(cells) makes the client
     * copy.
     */
    final Contraption contraption = build(new HashMap<>());
    final Train train = new Train();
    CarriageContraptionEntity entity;

    // A 3x3x4 car of cells (with client-side block entities) over a discharge gate.
    static Contraption build(Map<BlockPos, HopperCellBlockEntity> clientCells) {
        Contraption c = new Contraption();
        // y runs 1..3 over x 0..2 and z 0..3: 36 cells.
        for (int x = 0; x < 3; x++) for (int y = 1; y < 4; y++) for (int z = 0; z < 4; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            c.put(pos, AllBlocks.RED_HOPPER_CELL.getDefaultState(), null);
            clientCells.put(pos, new HopperCellBlockEntity(pos, AllBlocks.RED_HOPPER_CELL.getDefaultState()));
        }
        // The gate sits directly under the car's middle column, one block below the floor.
        c.put(GATE, AllBlocks.RED_DISCHARGE_GATE.getDefaultState(), null);
        c.presentBlockEntities.putAll(clientCells);
        return c;
    }

    @BeforeEach
    void stoppedTrain() {
        // Speed 0 at a named station counts as stopped for every test unless one changes it.
        entity = new CarriageContraptionEntity(level, contraption);
        level.addFreshEntity(entity);
        train.setCurrentStation(new GlobalStation("Quarry"));
        new Carriage(train, entity);
    }

    @AfterEach
    void resetClient() {
        // Clears the client statics so no later test sees this test's client level or player.
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().level = null;
    }

    MountedHopperAssembly car(Contraption c) { return MountedHopperAssembly.scan(c, CELL, level.registryAccess()); }

    void fill(int amount) { car(contraption).setCargo(sand(amount)); }

    static ItemStack sand(int count) { return new ItemStack(Items.SAND, count); }

    static ItemStack wrench() { return new ItemStack(com.simibubi.create.AllItems.WRENCH.get()); }

    String click(ServerPlayer p, BlockPos local, ItemStack held) {
        p.setItemInHand(InteractionHand.MAIN_HAND, held);
        entity.handlePlayerInteraction(p, local, Direction.UP, InteractionHand.MAIN_HAND);
        return lastMessage(p);
    }

    ScheduleWaitCondition condition(String id, int target) {
        CompoundTag tag = new CompoundTag(), data = new CompoundTag();
        tag.putString("Id", "create_bulk_logistics:" + id);
        data.putInt("TargetPercent", target);
        tag.put("Data", data);
        return ScheduleWaitCondition.fromTag(level.registryAccess(), tag);
    }

    boolean completes(ScheduleWaitCondition condition, CompoundTag context) {
        boolean done = false;
        // Gives the condition up to 10 ticks to complete.
        for (int i = 0; i < 10 && !done; i++) done = condition.tickCompletion(level, train, context);
        return done;
    }

    @Test
    void firstTickGivesCellsAndGatesTheirInteractors() {
        var interactors = contraption.getInteractors();
        interactors.clear();
        tick(1);
        // 36 cells plus one gate.
        assertEquals(37, interactors.size());
        assertSame(HopperCellMovingInteraction.INSTANCE, interactors.get(CELL));
        assertSame(DischargeGateMovingInteraction.INSTANCE, interactors.get(GATE));
    }

    @Test
    void clickingAStoppedCarLoadsTakesCoversEmptiesAndSyncsTheClient() {
        ServerPlayer p = player(false);
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, p);
        Contraption copy = build(cells);
        CarriageContraptionEntity client = new CarriageContraptionEntity(mc.level, copy);
        // The shared id lets sync payloads from the server entity reach this client copy.
        client.setId(entity.getId());
        mc.level.addFreshEntity(client);

        assertEquals(SAND + "100/160", click(p, CELL, sand(100)));
        assertEquals(100, cells.get(car(copy).controller()).cargo().getCount());
        p.setShiftKeyDown(true);
        // Shift-clicking with an empty hand takes one stack of 64, leaving 36.
        assertEquals(SAND + "36/160", click(p, CELL, ItemStack.EMPTY));
        assertEquals(64, p.getInventory().getItem(0).getCount());
        assertEquals(36, cells.get(car(copy).controller()).cargo().getCount());
        assertEquals("Cover closed", click(p, CELL, wrench()));
        assertTrue(cells.values().stream().allMatch(HopperCellBlockEntity::covered));
        p.setShiftKeyDown(false);
        assertEquals("The cover blocks loading", click(p, CELL, sand(8)));
        assertEquals("Only creative players can empty a hopper car with the wrench", click(p, CELL, wrench()));
        assertEquals("An assembled hopper car can't be built on", click(p, CELL, new ItemStack(AllBlocks.RED_HOPPER_CELL.get())));
        p.getAbilities().instabuild = true;
        // Only a creative player may empty the car with the wrench.
        assertEquals("Hopper car emptied", click(p, CELL, wrench()));
        assertEquals(0, car(contraption).cargo().getCount());
        assertTrue(cells.values().stream().allMatch(be -> be.cargo().isEmpty()));
    }

    @Test
    void clickingTheGateShowsTheCarAbove() {
        fill(100);
        // Cargo in other cells' data: gravel and the sand beyond capacity drop beside the train
        Map.of(new BlockPos(2, 3, 2), sand(70), new BlockPos(2, 3, 3), new ItemStack(Items.GRAVEL, 7)).forEach((pos, held) -> {
            CompoundTag data = new CompoundTag();
            data.put("Material", held.copyWithCount(1).save(level.registryAccess()));
            data.putInt("Amount", held.getCount());
            contraption.put(pos, AllBlocks.RED_HOPPER_CELL.getDefaultState(), data);
        });
        assertEquals(SAND + "160/160", click(player(false), GATE, ItemStack.EMPTY));
        assertEquals(List.of("7 block.minecraft.gravel", "10 block.minecraft.sand"), drops());
    }

    @Test
    void trainHopperFillsTheStoppedCarBelowAndSyncsIt() {
        BlockPos loader = new BlockPos(1, 6, 1);
        PlaceholderSandHopperBlock.form(level, loader, Direction.NORTH, AllBlocks.TRAIN_HOPPER.get());
        ((KineticBlockEntity) level.getBlockEntity(loader.above())).setSpeed(32);
        var hopper = (PlaceholderSandHopperBlockEntity) level.getBlockEntity(loader);
        hopper.setItem(0, sand(16));
        tick(20);
        // After 20 ticks the car holds 4 while the hopper has given up one item.
        assertEquals(4, car(contraption).cargo().getCount());
        assertEquals(15, hopper.getItem(0).getCount());
        var sent = (MountedHopperSyncPayload) PacketDistributor.SENT.getLast();
        assertEquals(List.of(entity.getId(), 4), List.of(sent.entityId(), sent.cargo().getCount()));
        // Once the train moves, no further cargo is loaded.
        train.speed = 0.4;
        tick(20);
        assertEquals(4, car(contraption).cargo().getCount());
    }

    @Test
    void movingOrStationlessTrainRefusesClicks() {
        ServerPlayer p = player(false);
        train.speed = 0.4;
        assertEquals(STOPPED, click(p, CELL, sand(8)));
        train.speed = 0;
        // Without a station the train is refused even at speed 0.
        train.setCurrentStation(null);
        assertEquals(STOPPED, click(p, GATE, ItemStack.EMPTY));
        assertEquals(0, car(contraption).cargo().getCount());
    }

    @Test
    void fillConditionWaitsForTheTargetAndDescribesItself() {
        ScheduleWaitCondition fill = condition("hopper_fill_level", 50);
        CompoundTag context = new CompoundTag(), loadedBeforeAssembly = new CompoundTag();
        loadedBeforeAssembly.put("Material", sand(1).save(level.registryAccess()));
        loadedBeforeAssembly.putInt("Amount", 120);
        // 120 of 160 is 75%, which already meets the 50% target.
        contraption.put(new BlockPos(2, 3, 3), AllBlocks.RED_HOPPER_CELL.getDefaultState(), loadedBeforeAssembly);
        assertEquals("Hopper cars 75% of 50% full", fill.getWaitingStatus(level, train, context).getString());
        assertTrue(completes(fill, new CompoundTag()));
        // 79 of 160 is under 50%; 80 is exactly 50% and completes.
        fill(79);
        assertFalse(completes(fill, context));
        fill(80);
        assertTrue(completes(fill, context));
        assertEquals("Hopper cars 50% of 50% full", fill.getWaitingStatus(level, train, context).getString());
        assertEquals("Hopper cars filled to 50%", fill.getSummary().getSecond().getString());
        assertEquals("Hopper Fill Level", fill.getTitleAs("condition").getFirst().getString());
        ModularGuiLineBuilder builder = new ModularGuiLineBuilder(fill.getData(), 0, 0);
        fill.initConfigurationWidgets(builder);
        assertEquals("TargetPercent", builder.inputs.getFirst().getSecond());
        builder.inputs.getFirst().getFirst().scroll(20, true);
        // Scrolling 20 steps up leaves the target at 100.
        assertEquals(100, fill.getData().getInt("TargetPercent"));
    }

    @Test
    void percentRoundsDownEmptyingWaitsForCargoToDropAndNoValidCarNeverCompletes() {
        fill(156);
        // 156 of 160 is 97.5%, rounded down to 97, so a 98% target never completes.
        assertEquals(97, TrainHopperCargoSnapshot.inspect(level, train).percent());
        assertFalse(completes(condition("hopper_fill_level", 98), new CompoundTag()));
        ScheduleWaitCondition empty = condition("hopper_empty_level", 25);
        CompoundTag context = new CompoundTag();
        // With a 25% empty target, 48 of 160 (30%) waits and 40 (25%) completes.
        fill(48);
        assertFalse(completes(empty, context));
        fill(40);
        assertTrue(completes(empty, context));
        // Dropping the z 3 layer leaves no valid car, and then even a 100% empty target never
        // completes.
        for (int x = 0; x < 3; x++) for (int y = 1; y < 4; y++) contraption.getBlocks().remove(new BlockPos(x, y, 3));
        assertFalse(completes(condition("hopper_empty_level", 100), new CompoundTag()));
    }
}
