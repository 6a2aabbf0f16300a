// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client.renderer;

public class RenderType {
}
