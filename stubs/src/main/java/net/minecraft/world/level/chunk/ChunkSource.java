// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.chunk.status.ChunkStatus;

public abstract class ChunkSource {
    public abstract ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load);
}
