// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) { this.level = level; this.pos = pos; }

    /**
     * Builds a new filtered map on each call, while the game's LevelChunk returns the chunk's own
     * map.
     */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        Map<BlockPos, BlockEntity> result = new LinkedHashMap<>();
        level.blockEntities().forEach((p, be) -> {
            if (p.getX() >> 4 == pos.x && p.getZ() >> 4 == pos.z) result.put(p, be);
        });
        return result;
    }
}
