/*
 * Registers the mod's four block entity types through the shared Registrate, tying each type to
 * the blocks allowed to host it and, for three of them, a client renderer. The registrations run
 * when the static fields initialise. The empty register method exists so the mod constructor can
 * force that initialisation.
 */
package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.content.hopper.HopperCellBlockEntity;
import com.bravaro.createbulklogistics.content.hopper.HopperCellRenderer;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlockEntity;
import com.bravaro.createbulklogistics.content.loader.TrainLoaderStatusRenderer;
import com.bravaro.createbulklogistics.content.road.RoadAnchorBlockEntity;
import com.bravaro.createbulklogistics.content.road.RoadAnchorRenderer;
import com.bravaro.createbulklogistics.content.unloader.TrainReceivingHopperBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

public class AllBlockEntityTypes {
    /**
     * All five coloured hopper cells share one block entity type, so any new cell colour must be
     * added as a valid block here too.
     */
    public static final BlockEntityEntry<HopperCellBlockEntity> HOPPER_CELL = CreateBulkLogistics.REGISTRATE
        .blockEntity("hopper_cell", HopperCellBlockEntity::new)
        .validBlock(AllBlocks.RED_HOPPER_CELL)
        .validBlock(AllBlocks.GREEN_HOPPER_CELL)
        .validBlock(AllBlocks.BLUE_HOPPER_CELL)
        .validBlock(AllBlocks.ORANGE_HOPPER_CELL)
        .validBlock(AllBlocks.WHITE_HOPPER_CELL)
        .renderer(() -> HopperCellRenderer::new)
        .register();
    /**
     * The registry id is placeholder_bulk_hopper while the field is TRAIN_HOPPER. The id, not the
     * field name, is what gets stored, so it must stay stable. The creative and survival train
     * hoppers share this type.
     */
    public static final BlockEntityEntry<PlaceholderSandHopperBlockEntity> TRAIN_HOPPER = CreateBulkLogistics.REGISTRATE
        .blockEntity("placeholder_bulk_hopper", PlaceholderSandHopperBlockEntity::new)
        .validBlock(AllBlocks.CREATIVE_TRAIN_HOPPER)
        .validBlock(AllBlocks.TRAIN_HOPPER)
        .renderer(() -> TrainLoaderStatusRenderer::new)
        .register();
    /**
     * Unlike the other three types, no renderer is attached to this one.
     */
    public static final BlockEntityEntry<TrainReceivingHopperBlockEntity> TRAIN_RECEIVING_HOPPER = CreateBulkLogistics.REGISTRATE
        .blockEntity("train_receiving_hopper", TrainReceivingHopperBlockEntity::new)
        .validBlock(AllBlocks.TRAIN_RECEIVING_HOPPER)
        .validBlock(AllBlocks.CREATIVE_TRAIN_RECEIVING_HOPPER)
        .register();
    public static final BlockEntityEntry<RoadAnchorBlockEntity> ROAD_ANCHOR = CreateBulkLogistics.REGISTRATE
        .blockEntity("road_anchor", RoadAnchorBlockEntity::new)
        .validBlock(AllBlocks.ROAD_ANCHOR)
        .renderer(() -> RoadAnchorRenderer::new)
        .register();

    /**
     * The body is empty; calling it forces class initialisation, which runs the field
     * registrations above in declaration order.
     */
    public static void register() {
    }
}
