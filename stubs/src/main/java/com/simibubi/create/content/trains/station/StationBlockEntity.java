// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.station;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
    public StationBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        edgePoint = new TrackTargetingBehaviour<>(this);
        behaviours.add(edgePoint);
    }
    /**
     * Empty here; Create's version scans the track to set assemblyDirection, assemblyLength and
     * bogeyLocations.
     */
    public void refreshAssemblyInfo() {}
}
