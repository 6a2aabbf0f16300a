// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.util;

public class Mth {
    public static int floor(double v) { return (int) Math.floor(v); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static double lerp(double delta, double start, double end) { return start + delta * (end - start); }
}
