// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE(0xEEEEEE), GREEN(0x8CBA51), BLUE(0x5F6CAF);
    private final int color;
    PonderPalette(int color) { this.color = color; }
}
