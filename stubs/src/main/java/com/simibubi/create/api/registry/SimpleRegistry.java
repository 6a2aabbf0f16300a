// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.api.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleRegistry<K, V> {
    protected final Map<K, V> entries = new HashMap<>();
    public void register(K key, V value) { entries.put(key, value); }
    /**
     * Unlike Create, there are no providers, so get sees only direct registrations.
     */
    public V get(K key) { return entries.get(key); }
    public static class Multi<K, V> extends SimpleRegistry<K, List<V>> {
        public void add(K key, V value) { entries.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }
        @Override
        public List<V> get(K key) { return entries.getOrDefault(key, List.of()); }
    }
}
