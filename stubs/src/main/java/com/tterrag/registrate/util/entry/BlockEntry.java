// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntry<T extends Block> extends RegistryEntry<Block, T> {
    public BlockEntry(ResourceLocation id) { super(id); }
    public BlockState getDefaultState() { return get().defaultBlockState(); }
}
