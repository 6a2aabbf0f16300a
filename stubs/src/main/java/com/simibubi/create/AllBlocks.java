// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create;

import com.tterrag.registrate.util.entry.BlockEntry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AllBlocks {
    public static final BlockEntry<Block> TRACK = new BlockEntry<>(ResourceLocation.fromNamespaceAndPath("create", "track"));
    static {
        // Unlike Create, only the track exists, registered directly when the class loads.
        TRACK.bind(new Block(BlockBehaviour.Properties.of().noOcclusion()));
        BuiltInRegistries.BLOCK.register(TRACK.getId(), TRACK.get());
    }
    public static void register() {
    }
}
