// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
