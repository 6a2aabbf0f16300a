// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create;

import com.simibubi.create.content.equipment.wrench.WrenchItem;
import com.tterrag.registrate.util.entry.ItemEntry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class AllItems {
    public static final ItemEntry<WrenchItem> WRENCH = new ItemEntry<>(ResourceLocation.fromNamespaceAndPath("create", "wrench"));
    static {
        // Unlike Create, only the wrench exists, registered directly when the class loads.
        WRENCH.bind(new WrenchItem(new Item.Properties()));
        BuiltInRegistries.ITEM.register(WRENCH.getId(), WRENCH.get());
    }
    public static void register() {
    }
}
