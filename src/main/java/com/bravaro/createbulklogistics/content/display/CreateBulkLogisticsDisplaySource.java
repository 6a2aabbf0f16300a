/*
 * Turns one of three kinds of block entity into text lines for a Create display link. A hopper
 * cell starts a fresh scan of its connected assembly and yields two lines: the cargo name, and the
 * count against capacity. A loader first switches to the block entity at its controller position
 * and yields that status. A receiving hopper yields its own status, and any other source yields
 * EMPTY.
 */
package com.bravaro.createbulklogistics.content.display;

import com.bravaro.createbulklogistics.content.hopper.HopperAssembly;
import com.bravaro.createbulklogistics.content.hopper.HopperCellBlockEntity;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlock;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlockEntity;
import com.bravaro.createbulklogistics.content.unloader.TrainReceivingHopperBlockEntity;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CreateBulkLogisticsDisplaySource extends DisplaySource {

    @Override
    public List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats) {
        BlockEntity sourceEntity = context.getSourceBlockEntity();
        // The level check comes first because HopperAssembly.scan reads block states and block
        // entities from it.
        if (sourceEntity instanceof HopperCellBlockEntity cell && cell.getLevel() != null) {
            HopperAssembly assembly = HopperAssembly.scan(cell.getLevel(), cell.getBlockPos());
            ItemStack cargo = assembly.cargo();
            // An empty stack shows the translated "empty" word instead of the empty stack's hover
            // name.
            MutableComponent cargoName = cargo.isEmpty()
                    ? Component.translatable("message.create_bulk_logistics.empty")
                    : cargo.getHoverName().copy();
            return List.of(
                    Component.translatable("display_source.create_bulk_logistics.hopper_cargo", cargoName),
                    Component.translatable(
                            "display_source.create_bulk_logistics.hopper_amount",
                            cargo.getCount(),
                            assembly.capacity()
                    )
            );
        }

        if (sourceEntity instanceof PlaceholderSandHopperBlockEntity loader) {
            // Only the controller keeps the status; a link on any other member reads it there
            BlockPos controller = PlaceholderSandHopperBlock.controllerPos(loader.getBlockPos(), loader.getBlockState());
            // If the controller position holds no loader block entity, the status comes from the
            // linked block itself.
            if (loader.getLevel().getBlockEntity(controller) instanceof PlaceholderSandHopperBlockEntity root) loader = root;
            // copy() turns the returned Component into a fresh MutableComponent, which is the type
            // the list needs.
            return List.of(loader.displayStatus().copy());
        }

        if (sourceEntity instanceof TrainReceivingHopperBlockEntity receiver) {
            return List.of(receiver.displayStatus().copy());
        }

        return EMPTY;
    }

    @Override
    public int getPassiveRefreshTicks() {
        // The link refreshes every 10 ticks, which is half a second at the usual 20 ticks per
        // second.
        return 10;
    }
}
