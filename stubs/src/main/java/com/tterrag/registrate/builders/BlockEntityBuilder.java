// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public class BlockEntityBuilder<T extends BlockEntity, P> extends AbstractBuilder<BlockEntityType<?>, BlockEntityType<T>, P, BlockEntityBuilder<T, P>> {
    public interface BlockEntityFactory<T extends BlockEntity> { T create(BlockEntityType<?> type, BlockPos pos, BlockState state); }
    private final BlockEntityFactory<T> factory;
    private final List<NonNullSupplier<? extends Block>> validBlocks = new ArrayList<>();
    private NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer;
    public BlockEntityBuilder(AbstractRegistrate<?> owner, P parent, String name, BlockEntityFactory<T> factory) {
        super(owner, parent, name);
        this.factory = factory;
    }
    public BlockEntityBuilder<T, P> validBlock(NonNullSupplier<? extends Block> block) {
        validBlocks.add(block);
        return this;
    }
    public BlockEntityBuilder<T, P> renderer(NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer) {
        this.renderer = renderer;
        return this;
    }
    @Override
    @SuppressWarnings("unchecked")
    public BlockEntityEntry<T> register() {
        BlockEntityEntry<T> entry = new BlockEntityEntry<>(id());
        owner.addTask(AbstractRegistrate.BLOCK_ENTITIES, () -> {
            Block[] blocks = validBlocks.stream().map(NonNullSupplier::get).toArray(Block[]::new);
            List<BlockEntityType<T>> self = new ArrayList<>(1);
            BlockEntityType<T> type = BlockEntityType.Builder.<T>of((pos, state) -> factory.create(self.get(0), pos, state), blocks).build(null);
            self.add(type);
            BuiltInRegistries.BLOCK_ENTITY_TYPE.register(entry.getId(), type);
            entry.bind(type);
            registered(type);
            if (renderer != null && FMLEnvironment.dist == Dist.CLIENT) {
                NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>> ctor = renderer.get();
                BlockEntityRenderers.register(type, ctx -> (BlockEntityRenderer<T>) ctor.apply(ctx));
            }
        });
        return entry;
    }
}
