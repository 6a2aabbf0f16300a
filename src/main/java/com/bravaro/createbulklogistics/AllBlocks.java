/*
 * Declares every block the mod adds, each built and registered through the shared Registrate when
 * the class initialises. Five dye colours each get a hopper cell and a discharge gate from two
 * helper factories. Those factories attach Create moving-interaction behaviours, so the blocks
 * respond to players while carried on a contraption. Most machine blocks are also wired as sources
 * for the logistics status display source, and a third helper makes the coloured falling blocks.
 * The empty register method only forces this initialisation; the mod constructor calls it after
 * the creative tab is set.
 */
package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.content.boring.BoringBlock;
import com.bravaro.createbulklogistics.content.boring.BoringBlockMovementBehaviour;
import com.bravaro.createbulklogistics.content.hopper.HopperCellBlock;
import com.bravaro.createbulklogistics.content.hopper.HopperCellMovingInteraction;
import com.bravaro.createbulklogistics.content.loader.CreativeTrainHopperItem;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlock;
import com.bravaro.createbulklogistics.content.road.RoadAnchorBlock;
import com.bravaro.createbulklogistics.content.road.RoadSurfaceBlock;
import com.bravaro.createbulklogistics.content.unloader.DischargeGateBlock;
import com.bravaro.createbulklogistics.content.unloader.DischargeGateMovingInteraction;
import com.bravaro.createbulklogistics.content.unloader.TrainReceivingHopperBlock;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.util.ColorRGBA;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ColoredFallingBlock;

public class AllBlocks {
    /**
     * Ids come out as colour plus _hopper_cell, for example red_hopper_cell, and each of these
     * blocks must also be listed as a valid block of the hopper cell block entity type.
     */
    public static final BlockEntry<HopperCellBlock> RED_HOPPER_CELL = hopper("red", DyeColor.RED);
    public static final BlockEntry<HopperCellBlock> GREEN_HOPPER_CELL = hopper("green", DyeColor.GREEN);
    public static final BlockEntry<HopperCellBlock> BLUE_HOPPER_CELL = hopper("blue", DyeColor.BLUE);
    public static final BlockEntry<HopperCellBlock> ORANGE_HOPPER_CELL = hopper("orange", DyeColor.ORANGE);
    public static final BlockEntry<HopperCellBlock> WHITE_HOPPER_CELL = hopper("white", DyeColor.WHITE);

    /**
     * Gates get the moving interaction like hopper cells but, unlike them, no display source
     * transform.
     */
    public static final BlockEntry<DischargeGateBlock> RED_DISCHARGE_GATE = dischargeGate("red", DyeColor.RED);
    public static final BlockEntry<DischargeGateBlock> GREEN_DISCHARGE_GATE = dischargeGate("green", DyeColor.GREEN);
    public static final BlockEntry<DischargeGateBlock> BLUE_DISCHARGE_GATE = dischargeGate("blue", DyeColor.BLUE);
    public static final BlockEntry<DischargeGateBlock> ORANGE_DISCHARGE_GATE = dischargeGate("orange", DyeColor.ORANGE);
    public static final BlockEntry<DischargeGateBlock> WHITE_DISCHARGE_GATE = dischargeGate("white", DyeColor.WHITE);

    /**
     * Registered as placeholder_sand_hopper while the field is CREATIVE_TRAIN_HOPPER. Both train
     * hoppers use the same block class, properties, display source and item class, and differ here
     * only in registry id.
     */
    public static final BlockEntry<PlaceholderSandHopperBlock> CREATIVE_TRAIN_HOPPER = CreateBulkLogistics.REGISTRATE
        .block("placeholder_sand_hopper", PlaceholderSandHopperBlock::new)
        .initialProperties(() -> Blocks.DISPENSER)
        .properties(p -> p.noOcclusion().strength(3.5f, 6))
        .transform(DisplaySource.displaySource(AllDisplaySources.LOGISTICS_STATUS))
        .item(CreativeTrainHopperItem::new)
        .build()
        .register();
    public static final BlockEntry<PlaceholderSandHopperBlock> TRAIN_HOPPER = CreateBulkLogistics.REGISTRATE
        .block("train_hopper", PlaceholderSandHopperBlock::new)
        .initialProperties(() -> Blocks.DISPENSER)
        .properties(p -> p.noOcclusion().strength(3.5f, 6))
        .transform(DisplaySource.displaySource(AllDisplaySources.LOGISTICS_STATUS))
        .item(CreativeTrainHopperItem::new)
        .build()
        .register();

    /**
     * Copies iron block defaults. noOcclusion keeps neighbouring faces from being culled against
     * this block, and strength sets hardness 3.5 and blast resistance 6.
     */
    public static final BlockEntry<TrainReceivingHopperBlock> TRAIN_RECEIVING_HOPPER = CreateBulkLogistics.REGISTRATE
        .block("train_receiving_hopper", TrainReceivingHopperBlock::new)
        .initialProperties(() -> Blocks.IRON_BLOCK)
        .properties(p -> p.noOcclusion().strength(3.5f, 6))
        .transform(DisplaySource.displaySource(AllDisplaySources.LOGISTICS_STATUS))
        .simpleItem()
        .register();
    /**
     * Set up exactly like the survival receiving hopper; only the id differs.
     */
    public static final BlockEntry<TrainReceivingHopperBlock> CREATIVE_TRAIN_RECEIVING_HOPPER = CreateBulkLogistics.REGISTRATE
        .block("creative_train_receiving_hopper", TrainReceivingHopperBlock::new)
        .initialProperties(() -> Blocks.IRON_BLOCK)
        .properties(p -> p.noOcclusion().strength(3.5f, 6))
        .transform(DisplaySource.displaySource(AllDisplaySources.LOGISTICS_STATUS))
        .simpleItem()
        .register();

    /**
     * A plain full block with default Block behaviour and a normal block item.
     */
    public static final BlockEntry<Block> ROAD = CreateBulkLogistics.REGISTRATE
        .block("road", Block::new)
        .initialProperties(() -> Blocks.GRAY_CONCRETE)
        .properties(p -> p.strength(3.5f, 6))
        .simpleItem()
        .register();

    /**
     * Unlike ROAD, the anchor and the surface below register no block item here.
     */
    public static final BlockEntry<RoadAnchorBlock> ROAD_ANCHOR = CreateBulkLogistics.REGISTRATE
        .block("road_anchor", RoadAnchorBlock::new)
        .initialProperties(() -> Blocks.GRAY_CONCRETE)
        .properties(p -> p.noOcclusion().strength(3.5f, 6))
        .register();

    public static final BlockEntry<RoadSurfaceBlock> ROAD_SURFACE = CreateBulkLogistics.REGISTRATE
        .block("road_surface", RoadSurfaceBlock::new)
        .initialProperties(() -> Blocks.GRAY_CONCRETE)
        .properties(p -> p.noOcclusion().strength(3.5f, 6))
        .register();

    /**
     * Tougher than the other machine blocks, with hardness 5 and resistance 12. It gets a movement
     * behaviour, which acts while the block travels as part of a contraption, rather than a moving
     * interaction.
     */
    public static final BlockEntry<BoringBlock> BORING_BLOCK = CreateBulkLogistics.REGISTRATE
        .block("boring_block", BoringBlock::new)
        .initialProperties(() -> Blocks.IRON_BLOCK)
        .properties(p -> p.strength(5.0f, 12))
        .onRegister(MovementBehaviour
            .movementBehaviour(BoringBlockMovementBehaviour.INSTANCE))
        .simpleItem()
        .register();

    /**
     * The int is the packed colour handed to ColorRGBA as the falling block's dust colour. The
     * vanilla block supplies the other initial properties.
     */
    public static final BlockEntry<ColoredFallingBlock> CRUSHED_COAL_BLOCK = bulk("crushed_coal", Blocks.BLACK_CONCRETE_POWDER, 0xFF252525);
    public static final BlockEntry<ColoredFallingBlock> CRUSHED_STONE_BLOCK = bulk("crushed_stone", Blocks.GRAVEL, 0xFF77736D);
    public static final BlockEntry<ColoredFallingBlock> ASPHALT_BASE_BLOCK = bulk("asphalt_base", Blocks.GRAY_CONCRETE_POWDER, 0xFF3C3B38);

    /**
     * Builds one coloured hopper cell. The dye is passed into every block instance and the id is
     * the colour plus _hopper_cell. The block also gets the moving interaction, the logistics
     * display source and a default block item.
     */
    private static BlockEntry<HopperCellBlock> hopper(String color, DyeColor dye) {
        return CreateBulkLogistics.REGISTRATE
            .block(color + "_hopper_cell", p -> new HopperCellBlock(p, dye))
            .initialProperties(() -> Blocks.IRON_BLOCK)
            .properties(p -> p.noOcclusion().strength(3.5f, 6))
            .onRegister(MovingInteractionBehaviour.interactionBehaviour(HopperCellMovingInteraction.INSTANCE))
            .transform(DisplaySource.displaySource(AllDisplaySources.LOGISTICS_STATUS))
            .simpleItem()
            .register();
    }

    /**
     * Same pattern as hopper, but with the _discharge_gate suffix, the gate's own moving
     * interaction and no display source.
     */
    private static BlockEntry<DischargeGateBlock> dischargeGate(String color, DyeColor dye) {
        return CreateBulkLogistics.REGISTRATE
            .block(color + "_discharge_gate", p -> new DischargeGateBlock(p, dye))
            .initialProperties(() -> Blocks.IRON_BLOCK)
            .properties(p -> p.noOcclusion().strength(3.5f, 6))
            .onRegister(MovingInteractionBehaviour.interactionBehaviour(DischargeGateMovingInteraction.INSTANCE))
            .simpleItem()
            .register();
    }

    /**
     * Creates a gravity-affected block whose id is name plus _block, for example
     * crushed_coal_block, with initial properties copied from source before the block is built.
     */
    private static BlockEntry<ColoredFallingBlock> bulk(String name, Block source, int color) {
        return CreateBulkLogistics.REGISTRATE
            .block(name + "_block", p -> new ColoredFallingBlock(new ColorRGBA(color), p))
            .initialProperties(() -> source)
            .simpleItem()
            .register();
    }

    /**
     * Empty; the call exists only to trigger the static registrations above.
     */
    public static void register() {
    }
}
