// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    @Override public int getId() { return TAG_BYTE; }
    @Override public Number getAsNumber() { return value; }
}
