// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++)
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
    }

    /**
     * Each split lands exactly at x, y, z with no motion, while the game scatters items randomly.
     */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty())
            level.addFreshEntity(new ItemEntity(level, x, y, z, stack.split(level.random.nextInt(21) + 10)));
    }
}
