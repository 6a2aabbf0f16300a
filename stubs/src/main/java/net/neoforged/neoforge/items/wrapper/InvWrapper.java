// Stand-in of the game for create_bulk_logistics: not the real NeoForge class.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.getContainerSize(); }

    @Override public ItemStack getStackInSlot(int slot) { return inv.getItem(slot); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack current = inv.getItem(slot);
        if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(stack, current) || !inv.canPlaceItem(slot, stack)) return stack;
        int moved = Math.min(stack.getCount(), Math.min(stack.getMaxStackSize(), getSlotLimit(slot)) - current.getCount());
        if (moved <= 0) return stack;
        if (!simulate) {
            inv.setItem(slot, stack.copyWithCount(current.getCount() + moved));
            inv.setChanged();
        }
        return moved < stack.getCount() ? stack.copyWithCount(stack.getCount() - moved) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack current = inv.getItem(slot);
        if (amount <= 0 || current.isEmpty()) return ItemStack.EMPTY;
        int moved = Math.min(amount, current.getCount());
        if (simulate) return current.copyWithCount(moved);
        ItemStack taken = inv.removeItem(slot, moved);
        inv.setChanged();
        return taken;
    }

    @Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return inv.canPlaceItem(slot, stack); }
}
