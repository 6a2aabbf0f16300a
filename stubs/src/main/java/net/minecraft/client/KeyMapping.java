// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private boolean down;

    public KeyMapping(String name) { this.name = name; }

    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
}
