// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.item;

import java.util.List;
import net.createmod.catnip.lang.FontHelper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemDescription {
    public static class Modifier implements TooltipModifier {
        protected final Item item;
        protected final FontHelper.Palette palette;
        public Modifier(Item item, FontHelper.Palette palette) {
            this.item = item;
            this.palette = palette;
        }
        /**
         * Adds only the summary line, and only when translated; Create's modifier also adds
         * hold-Shift details and behaviour lines.
         */
        @Override
        public void modify(ItemStack stack, List<Component> tooltip) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id == null) return;
            String key = (item instanceof BlockItem ? "block." : "item.") + id.getNamespace() + "." + id.getPath() + ".tooltip.summary";
            if (!Language.getInstance().getOrDefault(key).equals(key))
                tooltip.add(Component.translatable(key).withStyle(palette.primary()));
        }
    }
}
