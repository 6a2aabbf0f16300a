// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.nbt;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }
    @Override public int getId() { return TAG_FLOAT; }
    @Override public Number getAsNumber() { return value; }
}
