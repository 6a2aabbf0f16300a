// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemEntry<T extends Item> extends RegistryEntry<Item, T> {
    public ItemEntry(ResourceLocation id) { super(id); }
}
