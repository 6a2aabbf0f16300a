// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.util.nullness;

@FunctionalInterface
public interface NonNullBiFunction<T, U, R> { R apply(T t, U u); }
