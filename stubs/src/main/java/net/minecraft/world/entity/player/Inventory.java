// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }

    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (slot.isEmpty() || !ItemStack.isSameItemSameComponents(slot, stack)) continue;
            int moved = Math.min(stack.getCount(), Math.min(getMaxStackSize(), slot.getMaxStackSize()) - slot.getCount());
            if (moved > 0) { slot.grow(moved); stack.shrink(moved); }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (!items.get(i).isEmpty()) continue;
            items.set(i, stack.split(Math.min(getMaxStackSize(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }

    /**
     * Reports 36 slots, only the main items; the game's Inventory also counts armour and offhand
     * slots.
     */
    @Override public int getContainerSize() { return items.size(); }
    @Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty) && offhand.get(0).isEmpty(); }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(items, slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    /**
     * Empty here; the game's Inventory counts each change.
     */
    @Override public void setChanged() {}
    /**
     * Checks only whether the given player is removed; the game also rejects players farther than
     * 8 blocks from the owner.
     */
    @Override public boolean stillValid(Player player) { return !player.isRemoved(); }
    @Override public void clearContent() { items.clear(); offhand.clear(); }
}
