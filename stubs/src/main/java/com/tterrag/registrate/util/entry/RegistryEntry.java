// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.util.nullness.NonNullSupplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryEntry<R, T extends R> implements NonNullSupplier<T> {
    private final ResourceLocation id;
    private T value;
    public RegistryEntry(ResourceLocation id) { this.id = id; }
    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry entry not present: " + id);
        return value;
    }
    public ResourceLocation getId() { return id; }
    public void bind(T value) { this.value = value; }
}
