// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final StateDefinition<Block, BlockState> definition;
    private final List<Object> values;

    BlockState(StateDefinition<Block, BlockState> definition, List<Object> values) {
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() { return definition.getOwner(); }
    public boolean is(Block block) { return getBlock() == block; }
    public boolean is(TagKey<Block> tag) { return getBlock().builtInRegistryHolder().is(tag); }
    public boolean isAir() { return getBlock().properties().air; }
    public boolean canBeReplaced() { return getBlock().properties().replaceable; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return getBlock().properties().destroyTime; }
    /**
     * Passes null as the collision context, while the game's BlockState.getShape(level, pos)
     * passes CollisionContext.empty(), so a block whose getShape reads its context gets null here.
     */
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getBlock().getShape(this, level, pos, null); }
    public boolean hasBlockEntity() { return getBlock() instanceof EntityBlock; }
    public boolean isSignalSource() { return getBlock().isSignalSource(this); }
    public boolean hasProperty(Property<?> property) { return definition.getProperties().contains(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + getBlock());
        return property.getValueClass().cast(values.get(definition.getProperties().indexOf(property)));
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!hasProperty(property) || !property.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + getBlock());
        List<Object> changed = new ArrayList<>(values);
        changed.set(definition.getProperties().indexOf(property), value);
        return definition.state(changed);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean moved) { getBlock().onRemove(this, level, pos, newState, moved); }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean moved) { getBlock().onPlace(this, level, pos, oldState, moved); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { getBlock().tick(this, level, pos, random); }

    public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return getBlock().updateShape(this, direction, neighborState, level, pos, neighborPos);
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return getBlock().useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return getBlock().useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    @Override public String toString() { return getBlock() + (values.isEmpty() ? "" : definition.getProperties() + "=" + values); }
}
