// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) { return new IntTag(value); }
    @Override public int getId() { return TAG_INT; }
    @Override public Number getAsNumber() { return value; }
}
