// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.api.behaviour.display;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Unlike Create's DisplaySource, this stub has no data transfer to display targets; only text
 * provision and the refresh rate remain.
 */
public abstract class DisplaySource {
    public static final List<MutableComponent> EMPTY = List.of(Component.empty());
    public static final Map<ResourceLocation, DisplaySource> REGISTRY = new LinkedHashMap<>();
    public static final SimpleRegistry.Multi<Block, DisplaySource> BY_BLOCK = new SimpleRegistry.Multi<>();
    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);
    public int getPassiveRefreshTicks() { return 100; }
    public static <B extends Block, P> NonNullUnaryOperator<BlockBuilder<B, P>> displaySource(RegistryEntry<DisplaySource, ? extends DisplaySource> source) {
        return builder -> builder.onRegisterAfter(block -> BY_BLOCK.add(block, source.get()));
    }
}
