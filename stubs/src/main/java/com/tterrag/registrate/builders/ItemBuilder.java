// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import net.minecraft.world.item.Item;

public class ItemBuilder<T extends Item, P> extends AbstractBuilder<Item, T, P, ItemBuilder<T, P>> {
    private final NonNullFunction<Item.Properties, T> factory;
    private final boolean blockItem;
    public ItemBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullFunction<Item.Properties, T> factory, boolean blockItem) {
        super(owner, parent, name);
        this.factory = factory;
        this.blockItem = blockItem;
    }
    /**
     * A block item's build returns the parent without registering; Registrate's ItemBuilder
     * registers on every build.
     */
    @Override
    public P build() {
        if (!blockItem) register();
        return parent;
    }
    @Override
    public ItemEntry<T> register() {
        ItemEntry<T> entry = new ItemEntry<>(id());
        var tab = owner.currentTab();
        owner.addTask(blockItem ? AbstractRegistrate.BLOCKS : AbstractRegistrate.ITEMS, () -> {
            T item = factory.apply(new Item.Properties());
            owner.registerItem(entry.getId(), item, tab);
            entry.bind(item);
            registered(item);
        });
        return entry;
    }
}
