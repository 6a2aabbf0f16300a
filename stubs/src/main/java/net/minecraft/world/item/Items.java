// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = Blocks.AIR.asItem();
    public static final Item STONE = Blocks.STONE.asItem();
    public static final Item DIRT = Blocks.DIRT.asItem();
    public static final Item SAND = Blocks.SAND.asItem();
    public static final Item GRAVEL = Blocks.GRAVEL.asItem();
}
