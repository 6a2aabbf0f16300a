// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class TrackTargetingBehaviour<T> extends BlockEntityBehaviour {
    public static final TagKey<Block> TRACKS = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("create", "tracks"));
    private BlockPos targetTrack;
    public TrackTargetingBehaviour(SmartBlockEntity be) { super(be); }
    /**
     * Stored as an absolute position here; Create keeps it relative and adds the block entity's
     * position back in getGlobalPosition.
     */
    public void setTarget(BlockPos globalTrackPos) { targetTrack = globalTrackPos; }
    public BlockPos getGlobalPosition() { return targetTrack; }
    public boolean hasValidTrack() { return targetTrack != null && getWorld() != null && getWorld().getBlockState(targetTrack).is(TRACKS); }
}
