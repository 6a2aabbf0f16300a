// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.core;

import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public interface Holder<T> {
    boolean is(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final T value;

        public Reference(Registry<T> registry, T value) { this.registry = registry; this.value = value; }

        /**
         * Checks the tag by the value's id through TagLoader on each call, where the game checks
         * tags bound to the holder.
         */
        @Override public boolean is(TagKey<T> tag) {
            return tag.registry().equals(registry.key()) && TagLoader.contains(tag, registry.getKey(value));
        }
    }
}
