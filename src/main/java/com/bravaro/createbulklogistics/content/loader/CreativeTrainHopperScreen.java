/*
 * An inventory screen for the creative train hopper menu that draws its 176 by 132 panel and slot
 * backgrounds with solid colour fills instead of a texture. Tooltips are drawn after the default
 * rendering pass.
 */
package com.bravaro.createbulklogistics.content.loader;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public class CreativeTrainHopperScreen extends AbstractContainerScreen<CreativeTrainHopperMenu> {
    public CreativeTrainHopperScreen(CreativeTrainHopperMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 176;
        imageHeight = 132;
        // Moves the player-inventory caption to 39 pixels below the panel top.
        inventoryLabelY = 39;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // Three nested fills form the frame: a light outer rim 3 pixels wide, a darker band
        // between insets 3 and 5, and a light interior inset by 5.
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xffc6c6c6);
        graphics.fill(x + 3, y + 3, x + imageWidth - 3, y + imageHeight - 3, 0xff8b8b8b);
        graphics.fill(x + 5, y + 5, x + imageWidth - 5, y + imageHeight - 5, 0xffc6c6c6);

        for (Slot slot : menu.slots) {
            // Slot coordinates are relative to the menu, so they are offset by the panel origin.
            int slotX = x + slot.x;
            int slotY = y + slot.y;
            // An 18 by 18 dark square sits one pixel outside each 16 by 16 slot area, and the grey
            // fill over the slot area leaves a one-pixel border.
            graphics.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0xff373737);
            graphics.fill(slotX, slotY, slotX + 16, slotY + 16, 0xff8b8b8b);
        }
    }
}
