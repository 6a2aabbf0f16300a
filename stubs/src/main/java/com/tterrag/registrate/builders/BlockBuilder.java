// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiFunction;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockBuilder<T extends Block, P> extends AbstractBuilder<Block, T, P, BlockBuilder<T, P>> {
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private NonNullSupplier<? extends Block> initial;
    private final List<NonNullUnaryOperator<BlockBehaviour.Properties>> properties = new ArrayList<>();
    private final List<NonNullConsumer<? super T>> after = new ArrayList<>();
    private ItemBuilder<?, ?> item;
    private T built;
    public BlockBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        super(owner, parent, name);
        this.factory = factory;
    }
    public BlockBuilder<T, P> initialProperties(NonNullSupplier<? extends Block> block) {
        initial = block;
        return this;
    }
    public BlockBuilder<T, P> properties(NonNullUnaryOperator<BlockBehaviour.Properties> func) {
        properties.add(func);
        return this;
    }
    /**
     * Takes no dependency registry, unlike Registrate, whose onRegisterAfter waits on a named
     * registry; here each callback runs as a late task after all phases.
     */
    public BlockBuilder<T, P> onRegisterAfter(NonNullConsumer<? super T> callback) {
        after.add(callback);
        return this;
    }
    public <I extends Item> ItemBuilder<I, BlockBuilder<T, P>> item(NonNullBiFunction<? super T, Item.Properties, ? extends I> factory) {
        ItemBuilder<I, BlockBuilder<T, P>> builder = new ItemBuilder<>(owner, this, name, p -> factory.apply(built, p), true);
        item = builder;
        return builder;
    }
    public BlockBuilder<T, P> simpleItem() { return item(BlockItem::new).build(); }
    @Override
    public BlockEntry<T> register() {
        BlockEntry<T> entry = new BlockEntry<>(id());
        owner.addTask(AbstractRegistrate.BLOCKS, () -> {
            BlockBehaviour.Properties props = initial != null ? BlockBehaviour.Properties.ofFullCopy(initial.get()) : BlockBehaviour.Properties.of();
            for (NonNullUnaryOperator<BlockBehaviour.Properties> op : properties) props = op.apply(props);
            T block = factory.apply(props);
            BuiltInRegistries.BLOCK.register(entry.getId(), block);
            built = block;
            entry.bind(block);
            registered(block);
            for (NonNullConsumer<? super T> callback : after) owner.addLateTask(() -> callback.accept(block));
        });
        if (item != null) item.register();
        return entry;
    }
}
