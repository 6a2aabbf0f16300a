// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client;

public class Options {
    public final KeyMapping keySprint = new KeyMapping("key.sprint");
    public boolean hideGui;
    public int renderDistance = 12;

    public int getEffectiveRenderDistance() { return renderDistance; }
}
