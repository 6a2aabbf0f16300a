/*
 * Lays out the hopper's screen as six hopper slots in one row (menu indices 0 to 5), then the 27
 * main inventory slots (6 to 32) and the 9 hotbar slots (33 to 41). Shift-click moves a stack
 * between the hopper range and the player range, and the menu stays open only while the hopper
 * container's stillValid agrees.
 */
package com.bravaro.createbulklogistics.content.loader;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The Train Hopper's six input/filter slots above the player's inventory. */
public class CreativeTrainHopperMenu extends AbstractContainerMenu {
    private static final int HOPPER_SLOTS = 6;

    private final Container hopper;

    public CreativeTrainHopperMenu(MenuType<?> type, int id, Inventory inventory, PlaceholderSandHopperBlockEntity loader) {
        super(type, id);
        this.hopper = loader;
        for (int i = 0; i < HOPPER_SLOTS; i++) {
            // Slots step 18 pixels: slot 0 sits at x 35, slot 5 at x 125.
            addSlot(new HopperSlot(loader, i, 35 + i * 18, 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the main grid; row 2, col 8 is index 35 at (152,
                // 86).
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 50 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 108));
        }
    }

    // Client side: the server sends the controller position
    public CreativeTrainHopperMenu(MenuType<?> type, int id, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        this(type, id, inventory,
                (PlaceholderSandHopperBlockEntity) inventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // The reverse search tries hotbar slots first; player items fill hopper slots front to
        // back.
        boolean moved = index < HOPPER_SLOTS
                ? moveItemStackTo(stack, HOPPER_SLOTS, slots.size(), true)
                : moveItemStackTo(stack, 0, HOPPER_SLOTS, false);
        // EMPTY tells the caller nothing moved, which ends its shift-click loop.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return hopper.stillValid(player);
    }

    // The stack limit comes from the container: 1 in the creative hopper, 64 otherwise
    private static class HopperSlot extends Slot {
        HopperSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // A plain Slot accepts any stack; this one defers to the container's canPlaceItem.
            return container.canPlaceItem(getContainerSlot(), stack);
        }
    }
}
