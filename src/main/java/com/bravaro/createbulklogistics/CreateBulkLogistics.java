/*
 * Mod entry point. The constructor registers the common config and hooks network payloads,
 * capabilities, a mounted-interactor check and commands onto the mod and game event buses. It then
 * forces each holder class to initialise so its Registrate entries are created. REGISTRATE is the
 * single builder every holder class uses, and asResource builds ids in the mod namespace. The
 * ponder plugin is added only on the physical client.
 */
package com.bravaro.createbulklogistics;

import com.bravaro.createbulklogistics.command.DynamicTrainsCommands;
import com.bravaro.createbulklogistics.content.hopper.HopperCellMovingInteraction;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperSyncPayload;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlockEntity;
import com.bravaro.createbulklogistics.content.ponder.CreateBulkLogisticsPonderPlugin;
import com.bravaro.createbulklogistics.content.road.RoadSlopePlacementPayload;
import com.bravaro.createbulklogistics.content.unloader.TrainReceivingHopperBlockEntity;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;

import net.createmod.catnip.lang.FontHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(CreateBulkLogistics.ID)
public class CreateBulkLogistics {
    public static final String ID = "create_bulk_logistics";
    public static final Logger LOGGER = LogManager.getLogger(ID);
    /**
     * Every item gets a tooltip from Create's item description modifier, followed by kinetic
     * stats. mapNull turns a null KineticStats result into a no-op, so items without stats still
     * get a description.
     */
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID)
        .setTooltipModifierFactory(item -> new ItemDescription.Modifier(item, FontHelper.Palette.STANDARD_CREATE)
            .andThen(TooltipModifier.mapNull(KineticStats.create(item))));

    public CreateBulkLogistics(IEventBus modBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, CreateBulkLogisticsConfig.SPEC);
        // Payload and capability registration listen on the mod bus, as do the Registrate
        // listeners added below.
        modBus.addListener(MountedHopperSyncPayload::register);
        modBus.addListener(RoadSlopePlacementPayload::register);
        modBus.addListener(TrainReceivingHopperBlockEntity::registerCapabilities);
        modBus.addListener(PlaceholderSandHopperBlockEntity::registerCapabilities);
        // These two listen on the game event bus instead, so they react to in-game events rather
        // than mod loading.
        NeoForge.EVENT_BUS.addListener(HopperCellMovingInteraction::ensureMountedInteractors);
        NeoForge.EVENT_BUS.addListener(DynamicTrainsCommands::register);
        // Lets Registrate receive the mod bus registration events, during which the entries
        // created below are actually registered.
        REGISTRATE.registerEventListeners(modBus);
        // The tab is created first so setCreativeTab can make it the default for items declared
        // afterwards.
        AllCreativeModeTabs.register();
        REGISTRATE.setCreativeTab(AllCreativeModeTabs.MAIN_TAB);
        // Each of these register calls has an empty body and only triggers class initialisation,
        // and with it the static Registrate entries of that class.
        AllBlocks.register();
        AllItems.register();
        AllBlockEntityTypes.register();
        AllMenuTypes.register();
        AllDisplaySources.register();
        // Unlike the calls before it, this one adds to Create's schedule condition list directly
        // and is guarded against running twice.
        AllScheduleConditions.register();

        // Checks the physical distribution, so a dedicated server never adds the ponder plugin.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            PonderIndex.addPlugin(new CreateBulkLogisticsPonderPlugin());
        }
    }

    /**
     * For example, asResource("hopper_fill_level") gives create_bulk_logistics:hopper_fill_level.
     */
    public static ResourceLocation asResource(String path) {
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }
}
