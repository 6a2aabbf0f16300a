// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    /**
     * Only FULL exists here, unlike Minecraft, which defines every generation stage.
     */
    public static final ChunkStatus FULL = new ChunkStatus("full");
    private final String name;

    private ChunkStatus(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
