/*
 * Registers the logistics_status display source that AllBlocks attaches to hopper cells, train
 * hoppers and receiving hoppers. AllBlocks reading this field initialises this class first.
 */
package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.content.display.CreateBulkLogisticsDisplaySource;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.tterrag.registrate.util.entry.RegistryEntry;

public class AllDisplaySources {
    public static final RegistryEntry<DisplaySource, CreateBulkLogisticsDisplaySource> LOGISTICS_STATUS = CreateBulkLogistics.REGISTRATE
        .displaySource("logistics_status", CreateBulkLogisticsDisplaySource::new)
        .register();

    public static void register() {
    }
}
