// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public abstract class AbstractBuilder<R, T extends R, P, S extends AbstractBuilder<R, T, P, S>> {
    protected final AbstractRegistrate<?> owner;
    protected final P parent;
    protected final String name;
    protected final List<NonNullConsumer<? super T>> callbacks = new ArrayList<>();
    protected AbstractBuilder(AbstractRegistrate<?> owner, P parent, String name) {
        this.owner = owner;
        this.parent = parent;
        this.name = name;
    }
    @SuppressWarnings("unchecked")
    protected S self() { return (S) this; }
    public ResourceLocation id() { return ResourceLocation.fromNamespaceAndPath(owner.getModid(), name); }
    public <R2> R2 transform(NonNullFunction<S, R2> func) { return func.apply(self()); }
    public S onRegister(NonNullConsumer<? super T> callback) {
        callbacks.add(callback);
        return self();
    }
    protected void registered(T value) { for (NonNullConsumer<? super T> callback : callbacks) callback.accept(value); }
    public P build() {
        register();
        return parent;
    }
    public abstract RegistryEntry<R, T> register();
}
