/*
 * Registers the mod's main creative tab, titled by a translation key and shown with a red hopper
 * cell icon.
 */
package com.bravaro.createbulklogistics;

import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class AllCreativeModeTabs {
    /**
     * The icon is a supplier, so AllBlocks is read only when the icon is requested, not during
     * this class's initialisation, which the constructor runs before AllBlocks.
     */
    public static final RegistryEntry<CreativeModeTab, CreativeModeTab> MAIN_TAB = CreateBulkLogistics.REGISTRATE
        .defaultCreativeTab("main", builder -> builder
            .title(Component.translatable("itemGroup.create_bulk_logistics.main"))
            .icon(() -> new ItemStack(AllBlocks.RED_HOPPER_CELL.get()))
            .build())
        .register();

    public static void register() {
    }
}
