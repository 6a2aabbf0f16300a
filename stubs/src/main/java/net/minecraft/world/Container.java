// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int getContainerSize();
    boolean isEmpty();
    ItemStack getItem(int slot);
    ItemStack removeItem(int slot, int amount);
    ItemStack removeItemNoUpdate(int slot);
    void setItem(int slot, ItemStack stack);
    /**
     * Minecraft returns 99 here; this stub returns 64.
     */
    default int getMaxStackSize() { return 64; }
    void setChanged();
    boolean stillValid(Player player);
    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }
    void clearContent();

    static boolean stillValidBlockEntity(BlockEntity be, Player player) {
        Level level = be.getLevel();
        if (level == null || level.getBlockEntity(be.getBlockPos()) != be) return false;
        var pos = be.getBlockPos();
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }
}
