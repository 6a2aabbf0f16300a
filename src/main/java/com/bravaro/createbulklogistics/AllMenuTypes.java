/*
 * Registers the creative train hopper menu type, pairing the menu constructor with a screen
 * factory supplied lazily through a supplier.
 */
package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.content.loader.CreativeTrainHopperMenu;
import com.bravaro.createbulklogistics.content.loader.CreativeTrainHopperScreen;
import com.tterrag.registrate.util.entry.MenuEntry;

public class AllMenuTypes {
    public static final MenuEntry<CreativeTrainHopperMenu> CREATIVE_TRAIN_HOPPER = CreateBulkLogistics.REGISTRATE
        .menu("creative_train_hopper", CreativeTrainHopperMenu::new, () -> CreativeTrainHopperScreen::new)
        .register();

    public static void register() {
    }
}
