// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.api.registry.registrate;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.builders.NoConfigBuilder;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;

public class SimpleBuilder<R, T extends R, P> extends NoConfigBuilder<R, T, P> {
    public SimpleBuilder(AbstractRegistrate<?> owner, P parent, String name, int phase, NonNullSupplier<T> factory, BiConsumer<ResourceLocation, T> sink) {
        super(owner, parent, name, phase, factory, sink);
    }
}
