/*
 * Checks the hopper-car validation that the station mixin runs before a train assembles, without
 * doing a real assembly. MergedStation carries the assembly fields the station would have, rows of
 * red hopper cells are built east of it, and cancelled() calls the private injected handler by
 * reflection with a cancellable callback, reporting whether it cancelled. A rejected car must
 * leave an AssemblyException whose message also reaches the player.
 */
package com.bravaro.createbulklogistics.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.GameTest;
import com.simibubi.create.content.trains.station.StationBlockEntity;
import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class StationBlockEntityMixinTest extends GameTest {
    static final BlockPos TRACK = new BlockPos(0, 0, 0);

    // Stands for StationBlockEntity once the mixin is merged into it; fields as its refreshAssemblyInfo sets them.
    static class MergedStation extends StationBlockEntityMixin {
        MergedStation(int length, int... bogeys) {
            super(null, new BlockPos(0, 0, -3), null);
            assemblyDirection = Direction.EAST;
            assemblyLength = length;
            bogeyLocations = new int[StationBlockEntity.MAX_BOGEY_COUNT];
            // Unused bogey slots hold -1, and the given offsets fill the first slots in order.
            Arrays.fill(bogeyLocations, -1);
            System.arraycopy(bogeys, 0, bogeyLocations, 0, bogeys.length);
            // edgePoint must already exist here, so the super constructor has to have called
            // addBehaviours.
            edgePoint.setTarget(TRACK);
        }

        @Override
        public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
            behaviours.add(edgePoint = new TrackTargetingBehaviour<>(this));
        }
    }


    void cells(int fromX, int toX) {
        // Builds a basin 3 wide (z -1 to 1) and 3 high (y 1 to 3) for each x in the range.
        for (int x = fromX; x <= toX; x++) for (int y = 1; y < 4; y++) for (int z = -1; z < 2; z++)
            level.setBlock(new BlockPos(x, y, z), AllBlocks.RED_HOPPER_CELL.getDefaultState(), 3);
    }

    boolean cancelled(MergedStation station) throws Exception {
        // Track is placed at the edge point's target before the check runs.
        level.setBlock(TRACK, com.simibubi.create.AllBlocks.TRACK.getDefaultState(), 3);
        level.setBlockEntity(station);
        Method check = StationBlockEntityMixin.class.getDeclaredMethod(
                "createDynamicTrains$validateHopperCars", UUID.class, CallbackInfo.class);
        check.setAccessible(true);
        // Cancellable, so isCancelled shows whether the handler stopped the assembly.
        CallbackInfo ci = new CallbackInfo("assemble", true);
        check.invoke(station, UUID.randomUUID(), ci);
        return ci.isCancelled();
    }

    @Test
    void incompleteCarCancelsAssemblyAndAValidOneOnTwoBogeysPasses() throws Exception {
        ServerPlayer player = player(false);
        cells(1, 3);
        MergedStation station = new MergedStation(5, 1, 4);
        // Cells at x 1 to 3 with bogeys at 1 and 4 are rejected.
        assertTrue(cancelled(station));
        String message = station.lastException.component.getString();
        assertTrue(message.startsWith("Incomplete Hopper Assembly: Hopper basins must be 3 blocks wide"));
        assertEquals(message, lastMessage(player));
        // -1: the failure is not tied to any carriage index.
        assertEquals(-1, station.failedCarriageIndex);
        // Extending the cells to x 4 makes the same bogeys pass.
        cells(4, 4);
        assertFalse(cancelled(station));
    }

    @Test
    void onlyBogeysUnderTheCarOrBesideItCount() throws Exception {
        cells(1, 4);
        MergedStation station = new MergedStation(10, 0, 9);
        assertTrue(cancelled(station));
        // Moving the far bogey from 9 to 5, right beside cells ending at x 4, makes it count.
        station.bogeyLocations[1] = 5;
        assertFalse(cancelled(station));
    }
}
