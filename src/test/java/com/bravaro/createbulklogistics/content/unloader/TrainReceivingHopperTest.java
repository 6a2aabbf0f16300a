/*
 * Exercises the train receiving hopper and the discharge gates in a test level. Blocks are placed
 * the way a player would place them, and a hand-built carriage of red hopper cells with a gate
 * underneath is parked over the receiver. Each test ticks the level, then checks the receiver's
 * stored count, the cargo left in the car, the status text, sounds, sync packets and the item
 * capability. The car's cargo lives only in the NBT of its controller cell (Material, Amount,
 * Covered), so cargo() reads it back from there after each run.
 */
package com.bravaro.createbulklogistics.content.unloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.CreateBulkLogisticsConfig;
import com.bravaro.createbulklogistics.GameTest;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperSyncPayload;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.station.GlobalStation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class TrainReceivingHopperTest extends GameTest {
    /**
     * R is a world position for the receiver, while CONTROLLER is a local position inside the
     * contraption; they share a value but mean different places.
     */
    static final BlockPos R = new BlockPos(0, 1, 0);
    static final BlockPos CONTROLLER = new BlockPos(0, 1, 0);
    final Block red = AllBlocks.RED_DISCHARGE_GATE.get(), receiver = AllBlocks.TRAIN_RECEIVING_HOPPER.get();

    /** Places a block through its item on stone below, the player looking east. */
    <T> T place(BlockPos pos, Block block) {
        // Stone gives the click a solid face, and the item is used on the block below, so the new
        // block lands at pos.
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        ServerPlayer player = player(true);
        // Yaw -90 faces the player east, which the first test checks as the receiver's FACING.
        player.setYRot(-90);
        use(player, pos.below(), new ItemStack(block.asItem()));
        // Unchecked cast: callers placing a gate ignore the result, so a mismatch only fails where
        // the result is assigned to a receiver type.
        @SuppressWarnings("unchecked") T be = (T) level.getBlockEntity(pos);
        return be;
    }

    /** A stopped (or moving) train whose red 3x3xlength hopper car has its gate at local (1,0,1) over the receiver. */
    CarriageContraptionEntity train(BlockPos over, Block gate, int amount, boolean covered, double speed, int length) {
        Contraption contraption = new Contraption();
        // Cells fill x 0-2, y 1-3 and z 0 to length-1, leaving y 0 free for the gate; length 3
        // gives the 3x3x3 car used as the invalid case.
        for (int x = 0; x < 3; x++) for (int y = 1; y < 4; y++) for (int z = 0; z < length; z++) {
            CompoundTag tag = new CompoundTag();
            // Only the controller cell carries the cargo tags; an amount of 0 gives an empty car.
            if (CONTROLLER.equals(new BlockPos(x, y, z))) {
                tag.put("Material", new ItemStack(Items.SAND).save(level.registryAccess()));
                tag.putInt("Amount", amount);
                tag.putBoolean("Covered", covered);
            }
            contraption.put(new BlockPos(x, y, z), AllBlocks.RED_HOPPER_CELL.getDefaultState(), tag);
        }
        contraption.put(new BlockPos(1, 0, 1), gate.defaultBlockState(), null);
        CarriageContraptionEntity entity = new CarriageContraptionEntity(level, contraption);
        // Offsetting by (-1, +2, -1) puts local (1,0,1), the gate, at (over.x, over.y+2, over.z),
        // straight above the receiver.
        entity.setPos(over.getX() - 1, over.getY() + 2, over.getZ() - 1);
        level.addFreshEntity(entity);
        Train train = new Train();
        // Speed is the train state that the moving-train case varies; 0.5 makes the receiver
        // report "No train".
        train.speed = speed;
        train.setCurrentStation(new GlobalStation("quarry"));
        new Carriage(train, entity);
        return entity;
    }

    /**
     * Red gate, uncovered, stopped, 4 cells long.
     */
    CarriageContraptionEntity train(BlockPos over, int amount) {
        return train(over, red, amount, false, 0, 4);
    }

    /**
     * Cargo still in the car, as stored in the controller cell's tag.
     */
    static int cargo(CarriageContraptionEntity entity) {
        return entity.getContraption().getBlocks().get(CONTROLLER).nbt().getInt("Amount");
    }

    static String status(TrainReceivingHopperBlockEntity be) {
        return be.displayStatus().getString();
    }

    @Test
    void stoppedTrainOverMatchingGateIsUnloadedAndSynced() {
        TrainReceivingHopperBlockEntity hopper = place(R, receiver);
        assertEquals(Direction.EAST, level.getBlockState(R).getValue(TrainReceivingHopperBlock.FACING));
        CarriageContraptionEntity car = train(R, 20);
        // Cleared so that getLast below returns a payload sent during these ticks.
        PacketDistributor.SENT.clear();
        tick(20);
        // 20 ticks move 9 of the 20 sand, leaving 11 in the car; the sync packet carries the same
        // 11 for the cell at local (1,1,1).
        assertEquals(9, hopper.localItemCount());
        assertTrue(hopper.inventory().getStackInSlot(0).is(Items.SAND));
        assertEquals(11, cargo(car));
        MountedHopperSyncPayload sync = (MountedHopperSyncPayload) PacketDistributor.SENT.getLast();
        assertEquals(List.of(car.getId(), new BlockPos(1, 1, 1), 11),
                List.of(sync.entityId(), sync.origin(), sync.cargo().getCount()));
        assertEquals("Unloading", status(hopper));
        // Exactly one sound, played at the receiver at volume 0.7.
        assertEquals(List.of(List.of(R, 0.7f)), level.sounds.stream().map(sound -> List.of(sound.pos(), sound.volume())).toList());
        // 40 more ticks move the remaining 11; an emptied controller loses its Material tag, not
        // just its count.
        tick(40);
        assertEquals(20, hopper.localItemCount());
        assertFalse(car.getContraption().getBlocks().get(CONTROLLER).nbt().contains("Material"));
    }

    @Test
    void funnelPullsItemsOutOfTheWholeReceivingAssembly() {
        // Three receivers in a row: R, its east neighbour and a creative one to the west, all
        // reached through the capability asked of R.
        TrainReceivingHopperBlockEntity first = place(R, receiver), second = place(R.east(), receiver);
        place(R.west(), AllBlocks.CREATIVE_TRAIN_RECEIVING_HOPPER.get());
        second.insertLocal(new ItemStack(Items.SAND, 10), false);
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, R, Direction.DOWN);
        // The whole assembly shows 14 slots, and the second receiver's 10 sand appears in slot 7.
        assertEquals(14, handler.getSlots());
        assertEquals(10, handler.getStackInSlot(7).getCount());
        // Extracting through the shared handler drains the receiver that holds the items: 10 - 4
        // leaves 6.
        assertEquals(4, handler.extractItem(7, 4, false).getCount());
        assertEquals(6, second.localItemCount());
        // Insertion is refused: all 5 come back and the first receiver stays empty.
        assertEquals(5, handler.insertItem(0, new ItemStack(Items.SAND, 5), false).getCount());
        assertEquals(0, first.localItemCount());
    }

    /**
     * Lowest minY among the gate's shape boxes; the collision context is passed as null.
     */
    static double bottom(BlockPos pos, net.minecraft.world.level.Level level) {
        var state = level.getBlockState(pos);
        return ((DischargeGateBlock) state.getBlock()).getShape(state, level, pos, null).toAabbs().stream()
                .mapToDouble(box -> box.minY).min().orElseThrow();
    }

    @Test
    void dischargeGatesSideBySideConnectToGatesOfTheirColour() {
        place(R, red);
        place(R.east(), red);
        place(R.south(), AllBlocks.WHITE_DISCHARGE_GATE.get());
        // Red next to red connects both ways (R east, neighbour west), while red next to white
        // stays apart on both sides.
        assertEquals(List.of(true, false, true, false), List.of(level.getBlockState(R).getValue(DischargeGateBlock.EAST),
                level.getBlockState(R).getValue(DischargeGateBlock.SOUTH),
                level.getBlockState(R.east()).getValue(DischargeGateBlock.WEST),
                level.getBlockState(R.south()).getValue(DischargeGateBlock.NORTH)));
        // A connected gate's shape starts at 7/16 of a block, while a lone gate reaches down to 0.
        assertEquals(7 / 16.0, bottom(R, level), 1e-9);
        assertEquals(0, bottom(R.south(), level), 1e-9);
        // Removing the neighbour must bring R's state and shape back to unconnected.
        level.removeBlock(R.east(), false);
        assertFalse(level.getBlockState(R).getValue(DischargeGateBlock.EAST));
        assertEquals(0, bottom(R, level), 1e-9);
    }

    @Test
    void statusFollowsTheTrainAndTheSoundSetting() {
        TrainReceivingHopperBlockEntity hopper = place(R, receiver);
        tick(20);
        // No car is over the receiver yet.
        assertEquals("No train", status(hopper));
        CarriageContraptionEntity car = train(R, 0);
        tick(20);
        // The empty car (amount 0) is over the receiver but has nothing to give.
        assertEquals("Waiting for cargo", status(hopper));
        // The empty car is removed so only the new loaded car sits over the receiver.
        car.discard();
        train(R, 20);
        // The config value is static state shared across tests, so the finally block restores it
        // even if ticking throws.
        CreateBulkLogisticsConfig.INDUSTRIAL_SOUNDS.set(false);
        try {
            tick(20);
        } finally {
            CreateBulkLogisticsConfig.INDUSTRIAL_SOUNDS.set(true);
        }
        // Unloading still moves 9 in 20 ticks; only the sound is gone.
        assertEquals(List.of("Unloading", 9, 0), List.of(status(hopper), hopper.localItemCount(), level.sounds.size()));
    }

    @Test
    void wrongGateMovingTrainCoveredOrInvalidCarIsNotUnloaded() {
        Block white = AllBlocks.WHITE_DISCHARGE_GATE.get();
        // Case 0 has a white gate, 1 moves at 0.5, 2 is covered and 3 is only 3 long; each must
        // leave 0 received and 20 in the car.
        List<String> expected = List.of("Blocked", "No train", "Blocked", "Blocked");
        for (int i = 0; i < expected.size(); i++) {
            // Each case sits 10 blocks further east so that cars and receivers of different cases
            // stay apart.
            BlockPos pos = R.offset(10 * i, 0, 0);
            TrainReceivingHopperBlockEntity hopper = place(pos, receiver);
            CarriageContraptionEntity car = train(pos, i == 0 ? white : red, 20, i == 2, i == 1 ? 0.5 : 0, i == 3 ? 3 : 4);
            tick(20);
            assertEquals(List.of(expected.get(i), 0, 20), List.of(status(hopper), hopper.localItemCount(), cargo(car)), "case " + i);
        }
    }

    @Test
    void fullReceiversStopAndTheCreativeReceiverKeepsNothing() {
        TrainReceivingHopperBlockEntity hopper = place(R, receiver);
        // 445 plus 3 from the car reaches 448, after which nothing more is accepted, so the car
        // keeps 17.
        hopper.insertLocal(new ItemStack(Items.SAND, 445), false);
        CarriageContraptionEntity car = train(R, 20);
        BlockPos creativePos = R.offset(10, 0, 0);
        TrainReceivingHopperBlockEntity creative = place(creativePos, AllBlocks.CREATIVE_TRAIN_RECEIVING_HOPPER.get());
        CarriageContraptionEntity creativeCar = train(creativePos, 20);
        tick(20);
        // The creative receiver takes the same 9 as a normal one but keeps none of it.
        assertEquals(List.of(448, 17, 0, 11), List.of(hopper.localItemCount(), cargo(car), creative.localItemCount(), cargo(creativeCar)));
        tick(20);
        // 20 more ticks: the full receiver reports it and the car stays at 17, while the creative
        // one takes 9 more, leaving 2.
        assertEquals(List.of("Receivers full", 17, "Unloading", 2), List.of(status(hopper), cargo(car), status(creative), cargo(creativeCar)));
        // Breaking the full receiver drops all 448 sand as item entities.
        player(false).gameMode.destroyBlock(R);
        assertEquals(448, level.entities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(Items.SAND))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum());
    }

    @Test
    void redstoneSignalDisablesTheReceiver() {
        TrainReceivingHopperBlockEntity hopper = place(R, receiver);
        CarriageContraptionEntity car = train(R, 20);
        // A redstone block beside the receiver powers it.
        level.setBlock(R.west(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        tick(20);
        assertTrue(hopper.isRedstoneDisabled());
        assertEquals(List.of("Disabled by redstone", 0, 20), List.of(status(hopper), hopper.localItemCount(), cargo(car)));
        // With the power removed it resumes: 20 ticks unload 9, leaving 11.
        level.removeBlock(R.west(), false);
        tick(20);
        assertEquals(List.of("Unloading", 11), List.of(status(hopper), cargo(car)));
    }
}
