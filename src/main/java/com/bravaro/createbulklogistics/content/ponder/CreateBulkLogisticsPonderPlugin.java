/*
 * Registers a Ponder plugin under the mod's ID and binds the single bulkFreight storyboard to the
 * five coloured hopper cells and the three train hopper blocks. Each of those eight components
 * opens the same scene.
 */
package com.bravaro.createbulklogistics.content.ponder;

import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.CreateBulkLogistics;

import java.util.List;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public class CreateBulkLogisticsPonderPlugin implements PonderPlugin {
    @Override
    public String getModId() {
        return CreateBulkLogistics.ID;
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // forComponents groups all eight IDs, so this one addStoryBoard call attaches the scene to
        // each of them.
        helper.forComponents(List.of(
                        AllBlocks.RED_HOPPER_CELL.getId(),
                        AllBlocks.GREEN_HOPPER_CELL.getId(),
                        AllBlocks.BLUE_HOPPER_CELL.getId(),
                        AllBlocks.ORANGE_HOPPER_CELL.getId(),
                        AllBlocks.WHITE_HOPPER_CELL.getId(),
                        AllBlocks.TRAIN_HOPPER.getId(),
                        AllBlocks.CREATIVE_TRAIN_HOPPER.getId(),
                        AllBlocks.TRAIN_RECEIVING_HOPPER.getId()))
                .addStoryBoard("create_bulk_logistics_ponder", CreateBulkLogisticsPonderScenes::bulkFreight);
    }
}
