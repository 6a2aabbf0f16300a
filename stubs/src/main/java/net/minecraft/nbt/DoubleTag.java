// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    @Override public int getId() { return TAG_DOUBLE; }
    @Override public Number getAsNumber() { return value; }
}
