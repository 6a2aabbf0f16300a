// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, GREEN, AQUA, RED
}
