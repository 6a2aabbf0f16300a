// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.data;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.registrate.SimpleBuilder;
import com.simibubi.create.foundation.item.TooltipModifier;
import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.jetbrains.annotations.Nullable;

public class CreateRegistrate extends AbstractRegistrate<CreateRegistrate> {
    private Function<Item, TooltipModifier> tooltipModifierFactory;
    protected CreateRegistrate(String modid) { super(modid); }
    public static CreateRegistrate create(String modid) { return new CreateRegistrate(modid); }
    public CreateRegistrate setTooltipModifierFactory(@Nullable Function<Item, TooltipModifier> factory) {
        tooltipModifierFactory = factory;
        return this;
    }
    public CreateRegistrate setCreativeTab(RegistryEntry<CreativeModeTab, CreativeModeTab> tab) {
        setCurrentTab(tab.getId());
        return this;
    }
    /**
     * This stub calls the AllBlocks and AllItems register methods itself before registering; in
     * Create those calls come from the mod's own setup, not the registrate.
     */
    @Override
    public void registerAll() {
        AllBlocks.register();
        AllItems.register();
        super.registerAll();
    }
    @Override
    protected void onItemRegistered(Item item) {
        if (tooltipModifierFactory != null) TooltipModifier.REGISTRY.put(item, tooltipModifierFactory.apply(item));
    }
    public <T extends BlockEntity> BlockEntityBuilder<T, CreateRegistrate> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, this, name, factory);
    }
    public <T extends DisplaySource> SimpleBuilder<DisplaySource, T, CreateRegistrate> displaySource(String name, Supplier<T> supplier) {
        return new SimpleBuilder<>(this, this, name, DISPLAY_SOURCES, supplier::get, DisplaySource.REGISTRY::put);
    }
}
