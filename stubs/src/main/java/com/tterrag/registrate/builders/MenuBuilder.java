// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.builders;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.MenuEntry;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import org.jetbrains.annotations.Nullable;

public class MenuBuilder<T extends AbstractContainerMenu, SC extends Screen & MenuAccess<T>, P>
        extends AbstractBuilder<MenuType<?>, MenuType<T>, P, MenuBuilder<T, SC, P>> {
    public interface ForgeMenuFactory<T extends AbstractContainerMenu> {
        T create(MenuType<T> type, int windowId, Inventory inv, @Nullable RegistryFriendlyByteBuf buffer);
    }
    public interface ScreenFactory<M extends AbstractContainerMenu, T extends Screen & MenuAccess<M>> {
        T create(M menu, Inventory inv, Component displayName);
    }
    private final ForgeMenuFactory<T> factory;
    private final NonNullSupplier<ScreenFactory<T, SC>> screenFactory;
    public MenuBuilder(AbstractRegistrate<?> owner, P parent, String name, ForgeMenuFactory<T> factory, NonNullSupplier<ScreenFactory<T, SC>> screenFactory) {
        super(owner, parent, name);
        this.factory = factory;
        this.screenFactory = screenFactory;
    }
    @Override
    public MenuEntry<T> register() {
        MenuEntry<T> entry = new MenuEntry<>(id(), screenFactory);
        owner.addTask(AbstractRegistrate.MENUS, () -> {
            List<MenuType<T>> self = new ArrayList<>(1);
            MenuType<T> type = new MenuType<T>((id, inv, buf) -> factory.create(self.get(0), id, inv, buf));
            self.add(type);
            BuiltInRegistries.MENU.register(entry.getId(), type);
            entry.bind(type);
            registered(type);
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ScreenFactory<T, SC> screens = screenFactory.get();
                MenuScreens.register(type, (T menu, Inventory inv, Component title) -> screens.create(menu, inv, title));
            }
        });
        return entry;
    }
}
