/*
 * Builds a scripted Ponder scene about hopper cars. On a 5x5 base plate it places a hollow,
 * open-topped box of red hopper cells and reveals it. It then adds a Train Hopper above the box
 * and shows timed text overlays about car size, capacity, the loader, and schedule and Display
 * Link use, before marking the scene finished. Each idle waits a little longer than the overlay
 * before it (90 after an 80-tick overlay), so texts appear one after another.
 */
package com.bravaro.createbulklogistics.content.ponder;

import com.bravaro.createbulklogistics.AllBlocks;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public final class CreateBulkLogisticsPonderScenes {
    private CreateBulkLogisticsPonderScenes() {}

    public static void bulkFreight(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("bulk_freight", "Building and operating hopper cars");
        scene.configureBasePlate(0, 0, 5);
        scene.scaleSceneView(0.78F);
        scene.showBasePlate();

        // The loop's first accepted position is (1,1,0), which replaces this selection through the
        // first flag. Every later cell is then added to the selection.
        Selection shell = util.select().position(1, 1, 0);
        boolean first = true;
        for (int y = 1; y <= 3; y++) {
            for (int x = 1; x <= 3; x++) {
                for (int z = 0; z <= 3; z++) {
                    // Keeps only the floor (y 1), the side walls (x 1 and 3) and the end walls (z
                    // 0 and 3). Cells like (2,2,1) fail every test, so the result is a 3x3x4
                    // shell, the minimum length the text gives.
                    if (y == 1 || x == 1 || x == 3 || z == 0 || z == 3) {
                        BlockPos position = new BlockPos(x, y, z);
                        scene.world().setBlock(position, AllBlocks.RED_HOPPER_CELL.getDefaultState(), false);
                        if (first) {
                            shell = util.select().position(position);
                            first = false;
                        } else {
                            shell = shell.add(util.select().position(position));
                        }
                    }
                }
            }
        }
        scene.world().showSection(shell, Direction.DOWN);
        scene.idle(15);
        scene.overlay().showOutlineWithText(shell, 80)
                .colored(PonderPalette.GREEN)
                .text("A hopper car must be exactly 3 blocks wide and 3 blocks tall, with a length from 4 to 20 blocks.")
                .pointAt(util.vector().topOf(2, 3, 1));
        scene.idle(90);
        scene.overlay().showText(80)
                .text("Each car holds one bulk material. Capacity scales with its length, and at least two bogeys must support it.")
                .pointAt(util.vector().centerOf(2, 2, 1));
        scene.idle(90);

        // At y 4 the loader sits one block above the shell's top edge, over the hollow centre at x
        // 2, z 1.
        BlockPos loader = new BlockPos(2, 4, 1);
        scene.world().setBlock(loader, AllBlocks.TRAIN_HOPPER.getDefaultState(), false);
        scene.world().showSection(util.select().position(loader), Direction.UP);
        scene.overlay().showOutlineWithText(util.select().position(loader), 80)
                .colored(PonderPalette.BLUE)
                .text("The survival Train Hopper consumes one input block, adds four cargo units, and requires 100 SU.")
                .pointAt(util.vector().centerOf(loader));
        scene.idle(90);
        scene.overlay().showText(90)
                .text("Create schedules can wait for a chosen hopper fill percentage. Display Links report cargo and machine status.")
                .independent(15);
        scene.idle(100);
        scene.markAsFinished();
    }
}
