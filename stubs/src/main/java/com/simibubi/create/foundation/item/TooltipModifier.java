// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface TooltipModifier {
    Map<Item, TooltipModifier> REGISTRY = new HashMap<>();
    TooltipModifier EMPTY = (stack, tooltip) -> {
    };
    void modify(ItemStack stack, List<Component> tooltip);
    default TooltipModifier andThen(TooltipModifier after) {
        if (after == EMPTY) return this;
        if (this == EMPTY) return after;
        return (stack, tooltip) -> {
            modify(stack, tooltip);
            after.modify(stack, tooltip);
        };
    }
    static TooltipModifier mapNull(@Nullable TooltipModifier modifier) { return modifier == null ? EMPTY : modifier; }
}
