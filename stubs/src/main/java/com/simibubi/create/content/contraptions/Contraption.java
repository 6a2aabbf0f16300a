// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Create, where Contraption is abstract and filled by assembling blocks from the world,
 * this stub is concrete and filled through put.
 */
public class Contraption {
    public AbstractContraptionEntity entity;
    protected final Map<BlockPos, StructureBlockInfo> blocks = new HashMap<>();
    protected final Map<BlockPos, MovingInteractionBehaviour> interactors = new HashMap<>();
    protected final List<MovementContext> actors = new ArrayList<>();
    public final Map<BlockPos, BlockEntity> presentBlockEntities = new HashMap<>();
    public int childInvalidations;
    public void put(BlockPos localPos, BlockState state, @Nullable CompoundTag nbt) {
        blocks.put(localPos, new StructureBlockInfo(localPos, state, nbt));
        MovingInteractionBehaviour interaction = MovingInteractionBehaviour.REGISTRY.get(state.getBlock());
        if (interaction != null) interactors.put(localPos, interaction);
        actors.removeIf(ctx -> ctx.localPos.equals(localPos));
        if (MovementBehaviour.REGISTRY.get(state.getBlock()) != null)
            actors.add(new MovementContext(entity == null ? null : entity.level(), localPos, state, nbt, this));
    }
    public Map<BlockPos, StructureBlockInfo> getBlocks() { return blocks; }
    public Map<BlockPos, MovingInteractionBehaviour> getInteractors() { return interactors; }
    /**
     * Actors here are bare movement contexts, whereas Create pairs each one with its block info.
     */
    public List<MovementContext> getActors() { return actors; }
    @Nullable
    public BlockEntity getBlockEntityClientSide(BlockPos localPos) { return presentBlockEntities.get(localPos); }
    public void invalidateClientContraptionChildren() { childInvalidations++; }
}
