// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullSupplier<T> extends java.util.function.Supplier<T> { T get(); }
