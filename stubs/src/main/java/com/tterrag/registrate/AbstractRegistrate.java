// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.builders.MenuBuilder;
import com.tterrag.registrate.builders.NoConfigBuilder;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    public static final int BLOCKS = 0, ITEMS = 1, BLOCK_ENTITIES = 2, MENUS = 3, TABS = 4, DISPLAY_SOURCES = 5;
    private final String modid;
    private final List<List<Runnable>> tasks = new ArrayList<>();
    private final List<Runnable> late = new ArrayList<>();
    private final List<Runnable> tabFill = new ArrayList<>();
    private ResourceLocation currentTab;
    private boolean registered;
    protected AbstractRegistrate(String modid) {
        this.modid = modid;
        for (int i = 0; i <= DISPLAY_SOURCES; i++) tasks.add(new ArrayList<>());
    }
    @SuppressWarnings("unchecked")
    protected S self() { return (S) this; }
    public String getModid() { return modid; }
    public S registerEventListeners(IEventBus bus) {
        // Any RegisterEvent runs every phase at once, whatever registry it is for; Registrate
        // handles each registry on that registry's own event.
        bus.addListener(RegisterEvent.class, e -> registerAll());
        return self();
    }
    public void registerAll() {
        if (registered) return;
        for (List<Runnable> phase : tasks)
            for (int i = 0; i < phase.size(); i++) phase.get(i).run();
        registered = true;
        tabFill.forEach(Runnable::run);
        late.forEach(Runnable::run);
    }
    public void addTask(int phase, Runnable task) {
        if (registered) task.run();
        else tasks.get(phase).add(task);
    }
    public void addLateTask(Runnable task) {
        if (registered) task.run();
        else late.add(task);
    }
    public ResourceLocation currentTab() { return currentTab; }
    protected void setCurrentTab(ResourceLocation tab) { currentTab = tab; }
    public void registerItem(ResourceLocation id, Item item, ResourceLocation tab) {
        BuiltInRegistries.ITEM.register(id, item);
        onItemRegistered(item);
        if (tab == null) return;
        Runnable fill = () -> {
            CreativeModeTab creativeTab = BuiltInRegistries.CREATIVE_MODE_TAB.get(tab);
            if (creativeTab != null) creativeTab.items.add(new ItemStack(item));
        };
        if (registered) fill.run();
        else tabFill.add(fill);
    }
    protected void onItemRegistered(Item item) {
    }
    public <T extends Block> BlockBuilder<T, S> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, self(), name, factory);
    }
    public <T extends Item> ItemBuilder<T, S> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, self(), name, factory, false);
    }
    public <T extends AbstractContainerMenu, SC extends Screen & MenuAccess<T>> MenuBuilder<T, SC, S> menu(String name,
            MenuBuilder.ForgeMenuFactory<T> factory, NonNullSupplier<MenuBuilder.ScreenFactory<T, SC>> screenFactory) {
        return new MenuBuilder<>(this, self(), name, factory, screenFactory);
    }
    /**
     * Items go straight into the tab's item list when they are registered; Registrate fills tabs
     * through the tab contents event.
     */
    public NoConfigBuilder<CreativeModeTab, CreativeModeTab, S> defaultCreativeTab(String name, Consumer<CreativeModeTab.Builder> config) {
        setCurrentTab(ResourceLocation.fromNamespaceAndPath(modid, name));
        return new NoConfigBuilder<>(this, self(), name, TABS, () -> {
            CreativeModeTab.Builder builder = CreativeModeTab.builder();
            config.accept(builder);
            return builder.build();
        }, BuiltInRegistries.CREATIVE_MODE_TAB::register);
    }
}
