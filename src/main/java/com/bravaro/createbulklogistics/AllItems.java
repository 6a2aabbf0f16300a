/*
 * Registers three road surveyor items that differ only in the number passed to RoadSurveyorItem:
 * 3, 5 and 7.
 */
package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.content.road.RoadSurveyorItem;
import com.tterrag.registrate.util.entry.ItemEntry;

public class AllItems {
    /**
     * The id says single lane, but the constructor gets 3, so read the argument as
     * RoadSurveyorItem uses it, not from the id.
     */
    public static final ItemEntry<RoadSurveyorItem> SINGLE_LANE_ROAD = CreateBulkLogistics.REGISTRATE
        .item("single_lane_road", p -> new RoadSurveyorItem(3, p))
        .register();
    public static final ItemEntry<RoadSurveyorItem> FIVE_WIDE_ROAD = CreateBulkLogistics.REGISTRATE
        .item("five_wide_road", p -> new RoadSurveyorItem(5, p))
        .register();
    public static final ItemEntry<RoadSurveyorItem> SEVEN_WIDE_ROAD = CreateBulkLogistics.REGISTRATE
        .item("seven_wide_road", p -> new RoadSurveyorItem(7, p))
        .register();

    public static void register() {
    }
}
