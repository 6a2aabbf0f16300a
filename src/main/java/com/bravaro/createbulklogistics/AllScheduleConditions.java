package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.content.schedule.HopperFillScheduleCondition;
import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.content.trains.schedule.condition.ScheduleWaitCondition;

import java.util.function.Supplier;

import net.createmod.catnip.data.Pair;

public final class AllScheduleConditions {
    private static boolean registered;

    public static void register() {
        if (registered)
            return;
        registered = true;
        Schedule.CONDITION_TYPES.add(Pair.of(
            CreateBulkLogistics.asResource("hopper_fill_level"),
            (Supplier<ScheduleWaitCondition>) () -> new HopperFillScheduleCondition(true)));
        Schedule.CONDITION_TYPES.add(Pair.of(
            CreateBulkLogistics.asResource("hopper_empty_level"),
            (Supplier<ScheduleWaitCondition>) () -> new HopperFillScheduleCondition(false)));
    }

    private AllScheduleConditions() {
    }
}
