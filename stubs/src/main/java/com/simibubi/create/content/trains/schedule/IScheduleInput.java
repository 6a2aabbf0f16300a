// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.schedule;

import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;
import java.util.List;
import net.createmod.catnip.data.Pair;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IScheduleInput {
    ResourceLocation getId();
    Pair<ItemStack, Component> getSummary();
    CompoundTag getData();
    default List<Component> getTitleAs(String type) {
        ResourceLocation id = getId();
        return List.of(Component.translatable(id.getNamespace() + ".schedule." + type + "." + id.getPath()));
    }
    default void initConfigurationWidgets(ModularGuiLineBuilder builder) {
    }
}
