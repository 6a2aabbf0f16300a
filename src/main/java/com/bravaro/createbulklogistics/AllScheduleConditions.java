/*
 * Adds two train schedule condition types to Create's shared condition list, one built with true
 * under hopper_fill_level and one with false under hopper_empty_level.
 */
package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.content.schedule.HopperFillScheduleCondition;
import com.simibubi.create.content.trains.schedule.Schedule;

import net.createmod.catnip.data.Pair;

public final class AllScheduleConditions {
    private static boolean registered;

    public static void register() {
        // Repeated calls return here, since otherwise the shared list would gain duplicate entries
        // for the same ids.
        if (registered)
            return;
        registered = true;
        Schedule.CONDITION_TYPES.add(Pair.of(
            CreateBulkLogistics.asResource("hopper_fill_level"),
            () -> new HopperFillScheduleCondition(true)));
        Schedule.CONDITION_TYPES.add(Pair.of(
            CreateBulkLogistics.asResource("hopper_empty_level"),
            () -> new HopperFillScheduleCondition(false)));
    }

    private AllScheduleConditions() {
    }
}
