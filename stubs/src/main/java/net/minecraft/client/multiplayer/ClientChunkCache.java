// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;

    public ClientChunkCache(ClientLevel level) { this.level = level; }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Makes a new chunk on each call and ignores status and load; the game returns its cached
        // chunks.
        return new LevelChunk(level, new ChunkPos(chunkX, chunkZ));
    }
}
