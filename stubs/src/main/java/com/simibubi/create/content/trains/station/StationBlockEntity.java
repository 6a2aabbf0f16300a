// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.station;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class StationBlockEntity extends SmartBlockEntity {
    public static final int MAX_BOGEY_COUNT = 20;
    public TrackTargetingBehaviour<GlobalStation> edgePoint;
    Direction assemblyDirection;
    int assemblyLength;
    int[] bogeyLocations;
    protected AssemblyException lastException;
    protected int failedCarriageIndex = -1;
    public UUID assembledTrain;
    private Direction layoutDirection;
    private int layoutLength;
    private int[] layoutBogeys = new int[0];
    public StationBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        edgePoint = new TrackTargetingBehaviour<>(this);
        behaviours.add(edgePoint);
    }
    public void setAssemblyLayout(Direction direction, int length, int... bogeyOffsets) {
        layoutDirection = direction;
        layoutLength = length;
        layoutBogeys = bogeyOffsets.clone();
    }
    public void refreshAssemblyInfo() {
        if (!edgePoint.hasValidTrack() || layoutDirection == null) return;
        assemblyDirection = layoutDirection;
        assemblyLength = layoutLength;
        int[] sorted = layoutBogeys.clone();
        Arrays.sort(sorted);
        bogeyLocations = new int[MAX_BOGEY_COUNT];
        Arrays.fill(bogeyLocations, -1);
        for (int i = 0; i < Math.min(sorted.length, MAX_BOGEY_COUNT); i++) bogeyLocations[i] = sorted[i];
    }
    public void assemble(UUID playerUUID) {
        refreshAssemblyInfo();
        if (bogeyLocations == null || bogeyLocations[0] < 0) {
            exception(new AssemblyException(Component.translatable("create.train_assembly.no_bogeys")), -1);
            return;
        }
        lastException = null;
        failedCarriageIndex = -1;
        assembledTrain = playerUUID;
        sendData();
    }
    protected void exception(AssemblyException exception, int carriage) {
        lastException = exception;
        failedCarriageIndex = carriage;
        sendData();
    }
}
