// Stand-in of the game for create_bulk_logistics: not the real Registrate class.
package com.tterrag.registrate.util.entry;

import com.tterrag.registrate.builders.MenuBuilder;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import io.netty.buffer.Unpooled;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuConstructor;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public class MenuEntry<T extends AbstractContainerMenu> extends RegistryEntry<MenuType<?>, MenuType<T>> {
    private static final AtomicInteger CONTAINER_IDS = new AtomicInteger();
    private final NonNullSupplier<? extends MenuBuilder.ScreenFactory<T, ?>> screenFactory;
    public MenuEntry(ResourceLocation id, NonNullSupplier<? extends MenuBuilder.ScreenFactory<T, ?>> screenFactory) {
        super(id);
        this.screenFactory = screenFactory;
    }
    public void open(ServerPlayer player, Component displayName, MenuConstructor provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Builds the server menu and, on a client dist, the client menu and screen in this one
        // process, where Registrate opens the menu through the player and a packet.
        int id = CONTAINER_IDS.incrementAndGet();
        player.containerMenu = provider.createMenu(id, player.getInventory(), player);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
        extraData.accept(buf);
        LocalPlayer client = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.getInstance().player : null;
        Inventory inventory = client != null ? client.getInventory() : player.getInventory();
        T clientMenu = get().create(id, inventory, buf);
        if (client == null) return;
        client.containerMenu = clientMenu;
        Minecraft.getInstance().setScreen(screenFactory.get().create(clientMenu, inventory, displayName));
    }
}
