// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.function.BiConsumer;

public class NoConfigBuilder<R, T extends R, P> extends AbstractBuilder<R, T, P, NoConfigBuilder<R, T, P>> {
    private final int phase;
    private final NonNullSupplier<T> factory;
    private final BiConsumer<net.minecraft.resources.ResourceLocation, T> sink;
    public NoConfigBuilder(AbstractRegistrate<?> owner, P parent, String name, int phase, NonNullSupplier<T> factory,
            BiConsumer<net.minecraft.resources.ResourceLocation, T> sink) {
        super(owner, parent, name);
        this.phase = phase;
        this.factory = factory;
        this.sink = sink;
    }
    @Override
    public RegistryEntry<R, T> register() {
        RegistryEntry<R, T> entry = new RegistryEntry<>(id());
        owner.addTask(phase, () -> {
            T value = factory.get();
            sink.accept(entry.getId(), value);
            entry.bind(value);
            registered(value);
        });
        return entry;
    }
}
