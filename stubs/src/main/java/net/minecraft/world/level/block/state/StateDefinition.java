// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final Map<List<Object>, BlockState> states = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
    }

    public O getOwner() { return owner; }
    public List<Property<?>> getProperties() { return properties; }

    @SuppressWarnings("unchecked")
    BlockState state(List<Object> values) {
        return states.computeIfAbsent(List.copyOf(values), v -> new BlockState((StateDefinition<Block, BlockState>) this, v));
    }

    @SuppressWarnings("unchecked")
    public S any() {
        List<Object> values = new ArrayList<>();
        for (Property<?> p : properties) values.add(p.getPossibleValues().iterator().next());
        return (S) state(values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Only duplicate names are rejected; the game also rejects names and values outside its
         * lowercase pattern and properties with fewer than two values.
         */
        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> p : added) {
                for (Property<?> q : properties)
                    if (q.getName().equals(p.getName())) throw new IllegalArgumentException(owner + " has duplicate property " + p.getName());
                properties.add(p);
            }
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
