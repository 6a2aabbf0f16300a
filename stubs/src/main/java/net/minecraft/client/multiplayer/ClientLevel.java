// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache(this);

    public ClientLevel() { super(true); }

    @Override
    public ClientChunkCache getChunkSource() { return chunkSource; }
}
