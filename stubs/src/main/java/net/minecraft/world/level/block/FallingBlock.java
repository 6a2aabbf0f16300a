// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level.block;

public abstract class FallingBlock extends Block {
    protected FallingBlock(Properties properties) { super(properties); }
}
