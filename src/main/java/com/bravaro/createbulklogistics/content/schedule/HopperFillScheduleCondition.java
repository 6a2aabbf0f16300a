/*
 * A train schedule wait condition that finishes once the train's combined hopper cargo reaches a
 * target percentage: at or above it in fill mode, at or below it in empty mode. On each lazy tick
 * it takes a fresh TrainHopperCargoSnapshot. It keeps the last percent seen in the per-train
 * context, so the waiting status is refreshed only when that figure changes. The target lives in
 * the condition's data under one key, which the scroll input edits and target() reads back
 * clamped.
 */
package com.bravaro.createbulklogistics.content.schedule;

import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.CreateBulkLogistics;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.schedule.condition.LazyTickedScheduleCondition;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import java.util.List;

import net.createmod.catnip.data.Pair;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HopperFillScheduleCondition extends LazyTickedScheduleCondition {
    private static final String TARGET = "TargetPercent";
    private final boolean filling;

    public HopperFillScheduleCondition(boolean filling) {
        // Passes 10 to the parent as the lazy tick rate.
        super(10);
        this.filling = filling;
        // An unconfigured fill condition waits for a completely full train, and an unconfigured
        // empty condition waits for a completely empty one.
        data.putInt(TARGET, filling ? 100 : 0);
    }

    @Override
    protected boolean lazyTickCompletion(Level level, Train train, CompoundTag context) {
        var cargo = TrainHopperCargoSnapshot.inspect(level, train);
        // A missing key reads as 0, so on the first tick a status update is requested only if the
        // cargo is already above 0%.
        int last = context.getInt("LastPercent");
        int current = cargo.percent();
        if (last != current) {
            context.putInt("LastPercent", current);
            requestStatusToUpdate(context);
        }
        // A train with no valid hopper assembly never completes. Its percent reads 0, so without
        // this check an empty condition with target 0 would pass at once.
        if (cargo.cars() == 0) {
            return false;
        }
        // Fill with target 75 at 80% completes, while empty with target 20 at 25% keeps waiting.
        return filling ? current >= target() : current <= target();
    }

    public int target() {
        // Clamps stored data into 0..100, so a stored 150 reads as 100 and -5 reads as 0.
        return Math.max(0, Math.min(100, intData(TARGET)));
    }

    @Override
    public ResourceLocation getId() {
        // Fill and empty variants get separate ids even though they share this class.
        return CreateBulkLogistics.asResource(filling ? "hopper_fill_level" : "hopper_empty_level");
    }

    @Override
    public Pair<ItemStack, Component> getSummary() {
        return Pair.of(
                new ItemStack(AllBlocks.RED_HOPPER_CELL.get()),
                Component.translatable(
                        filling ? "schedule.create_bulk_logistics.hopper_fill_level.summary" : "schedule.create_bulk_logistics.hopper_empty_level.summary",
                        target()));
    }

    @Override
    public List<Component> getTitleAs(String type) {
        return List.of(Component.translatable(
                filling ? "schedule.create_bulk_logistics.hopper_fill_level" : "schedule.create_bulk_logistics.hopper_empty_level"));
    }

    @Override
    public MutableComponent getWaitingStatus(Level level, Train train, CompoundTag context) {
        var cargo = TrainHopperCargoSnapshot.inspect(level, train);
        return Component.translatable(
                filling ? "schedule.create_bulk_logistics.hopper_fill_level.waiting" : "schedule.create_bulk_logistics.hopper_empty_level.waiting",
                cargo.percent(),
                target());
    }

    @Override
    public void initConfigurationWidgets(ModularGuiLineBuilder builder) {
        // The scroll input writes straight into the TARGET key that target() reads, and
        // shift-scrolling moves it in steps of 10.
        builder.addScrollInput(0, 75, (i, l) -> i.withRange(0, 101)
                .withShiftStep(10)
                .titled(Component.translatable("schedule.create_bulk_logistics.target_percent"))
                .format(v -> Component.literal(v + "%")), TARGET);
    }
}
