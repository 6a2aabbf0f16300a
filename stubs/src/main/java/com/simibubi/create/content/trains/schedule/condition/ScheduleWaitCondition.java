// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.trains.schedule.condition;

import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.content.trains.schedule.ScheduleDataEntry;
import java.util.function.Supplier;
import net.createmod.catnip.data.Pair;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public abstract class ScheduleWaitCondition extends ScheduleDataEntry {
    public abstract boolean tickCompletion(Level level, Train train, CompoundTag context);
    public abstract MutableComponent getWaitingStatus(Level level, Train train, CompoundTag context);
    protected void requestStatusToUpdate(CompoundTag context) { context.putInt("StatusVersion", context.getInt("StatusVersion") + 1); }
    /**
     * An unknown id gives null in this stub; Create logs a warning and returns a default delay
     * condition instead.
     */
    public static ScheduleWaitCondition fromTag(HolderLookup.Provider registries, CompoundTag tag) {
        String id = tag.getString("Id");
        for (Pair<ResourceLocation, Supplier<? extends ScheduleWaitCondition>> type : Schedule.CONDITION_TYPES) {
            if (!type.getFirst().toString().equals(id)) continue;
            ScheduleWaitCondition condition = type.getSecond().get();
            condition.data = tag.getCompound("Data");
            return condition;
        }
        return null;
    }
}
