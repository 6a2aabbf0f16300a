/*
 * Checks hopper cell structures near a Create train station's track during train assembly, right
 * after the station refreshes its assembly info. The injected method scans a box around the track,
 * and each group of cells found is checked as one assembly by HopperAssembly.scan. It also needs
 * at least two bogeys within the group's span along the track. The first group that is invalid or
 * has fewer supports stops the assembly. The failure is stored in the station's shadowed exception
 * fields, synced to clients and sent to nearby players.
 */
package com.bravaro.createbulklogistics.mixin;

import com.bravaro.createbulklogistics.content.hopper.HopperAssembly;
import com.bravaro.createbulklogistics.content.hopper.HopperCellBlock;
import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.trains.station.GlobalStation;
import com.simibubi.create.content.trains.station.StationBlockEntity;
import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(StationBlockEntity.class)
public abstract class StationBlockEntityMixin extends SmartBlockEntity {

    @Shadow public TrackTargetingBehaviour<GlobalStation> edgePoint;

    @Shadow Direction assemblyDirection;
    @Shadow int assemblyLength;
    @Shadow int[] bogeyLocations;
    @Shadow protected AssemblyException lastException;
    @Shadow protected int failedCarriageIndex;

    protected StationBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Injecting after refreshAssemblyInfo means bogeyLocations and assemblyLength are current;
     * cancelling returns from assemble before any train is built.
     */
    @Inject(method = "assemble", cancellable = true,
            at = @At(value = "INVOKE",
                     target = "Lcom/simibubi/create/content/trains/station/StationBlockEntity;refreshAssemblyInfo()V",
                     shift = At.Shift.AFTER))
    private void createDynamicTrains$validateHopperCars(UUID trainId, CallbackInfo ci) {
        // Client-side calls return here, so validation and messages happen only on the server.
        if (!(level instanceof ServerLevel serverLevel))
            return;
        // Without refreshed assembly info or a valid track there is nothing to measure, so
        // assembly continues unchanged.
        if (bogeyLocations == null || assemblyDirection == null || !edgePoint.hasValidTrack())
            return;

        BlockPos trackPos = edgePoint.getGlobalPosition();
        Direction right = assemblyDirection.getClockWise();
        // Holds every cell of groups already scanned, so each group is validated once even though
        // the box loop reaches all its cells.
        Set<BlockPos> checked = new HashSet<>();

        // Scan the volume around the assembly track for hopper cells, validating each assembly once
        for (int forward = -2; forward <= assemblyLength + 2; forward++)
            for (int lateral = -5; lateral <= 5; lateral++)
                for (int height = 0; height <= 8; height++) {
                    // The box runs from two blocks before the track to two past assemblyLength,
                    // five blocks to either side and zero to eight up; assemblyLength 10 gives 15
                    // by 11 by 9 positions.
                    BlockPos pos = trackPos.relative(assemblyDirection, forward)
                                           .relative(right, lateral)
                                           .above(height);
                    if (!(level.getBlockState(pos).getBlock() instanceof HopperCellBlock) ||
                            checked.contains(pos))
                        continue;

                    HopperAssembly assembly = HopperAssembly.scan(level, pos);
                    checked.addAll(assembly.cells());
                    if (assembly.valid() && supportingBogeys(trackPos, assembly) >= 2)
                        continue;

                    // The first failing group ends the whole scan.
                    rejectAssembly(serverLevel, pos);
                    ci.cancel();
                    return;
                }
    }

    /**
     * Projects each cell onto assemblyDirection as an X/Z offset from the track position, then
     * counts bogeys within the cells' span widened by one. Facing east, cells at offsets 3 to 8
     * with bogeys at 2, 9 and 12 count 2 and 9, giving 2.
     */
    private int supportingBogeys(BlockPos trackPos, HopperAssembly assembly) {
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (BlockPos cell : assembly.cells()) {
            int projection = (cell.getX() - trackPos.getX()) * assemblyDirection.getStepX()
                           + (cell.getZ() - trackPos.getZ()) * assemblyDirection.getStepZ();
            first = Math.min(first, projection);
            last = Math.max(last, projection);
        }

        int supports = 0;
        for (int bogey : bogeyLocations) {
            // The first negative entry ends the count; later entries are ignored.
            if (bogey < 0)
                break;
            if (bogey >= first - 1 && bogey <= last + 1)
                supports++;
        }
        return supports;
    }

    private void rejectAssembly(ServerLevel serverLevel, BlockPos problemPos) {
        Component message = Component.literal(
                "Incomplete Hopper Assembly: Hopper basins must be 3 blocks wide, 3 blocks tall, " +
                "4–20 blocks long, and supported by at least 2 bogeys.");
        lastException = new AssemblyException(message);
        // Index -1 matches no carriage.
        failedCarriageIndex = -1;
        // Pushes the new exception to clients.
        sendData();

        // Players within 64 blocks of the problem block's centre get the message, compared as
        // squared distance.
        serverLevel.players().stream()
                .filter(player -> player.distanceToSqr(problemPos.getX() + 0.5,
                        problemPos.getY() + 0.5, problemPos.getZ() + 0.5) <= 64 * 64)
                .forEach(player -> player.displayClientMessage(message, false));
    }
}
