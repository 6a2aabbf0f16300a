// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Two properties are equal here only when they are the same object; the game's Property also
 * counts as equal any property with the same name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;
    private final List<T> values;

    protected Property(String name, Class<T> clazz, List<T> values) {
        this.clazz = clazz;
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }
    public List<T> getPossibleValues() { return values; }
    @Override public String toString() { return name; }
}
