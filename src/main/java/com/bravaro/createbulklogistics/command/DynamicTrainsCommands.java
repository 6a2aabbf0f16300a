/*
 * Registers a /dynamictrains command tree with inspect, config and version subcommands, each
 * sending text back to the caller. Inspect ray-casts from the player's view, then picks one
 * diagnostic branch by the type of block entity it finds, reading state from a hopper car
 * assembly, a loader controller, a receiving hopper or a road anchor. Config and version only read
 * values and return 1, while inspect returns 0 when nothing is targeted or no branch matches.
 */
package com.bravaro.createbulklogistics.command;

import com.bravaro.createbulklogistics.CreateBulkLogistics;
import com.bravaro.createbulklogistics.CreateBulkLogisticsConfig;
import com.bravaro.createbulklogistics.content.hopper.HopperAssembly;
import com.bravaro.createbulklogistics.content.hopper.HopperCellBlockEntity;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlock;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlockEntity;
import com.bravaro.createbulklogistics.content.road.RoadAnchorBlockEntity;
import com.bravaro.createbulklogistics.content.unloader.TrainReceivingHopperBlockEntity;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Small diagnostic commands: block inspection, configuration and version output. */
public final class DynamicTrainsCommands {
    /**
     * Called with the command registration event; each literal routes to a handler whose int
     * result becomes the command's result, with 1 meaning success.
     */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("dynamictrains")
                .then(Commands.literal("inspect").executes(context -> inspect(context.getSource().getPlayerOrException())))
                .then(Commands.literal("config").executes(context -> config(context.getSource())))
                .then(Commands.literal("version").executes(context -> {
                    // Looks up this mod's container by its ID; if none is found, the reported
                    // version falls back to unknown.
                    String version = ModList.get().getModContainerById(CreateBulkLogistics.ID)
                            .map(container -> container.getModInfo().getVersion().toString()).orElse("unknown");
                    context.getSource().sendSuccess(() -> Component.literal("Create: Dynamic Trains " + version), false);
                    return 1;
                })));
    }

    /**
     * getPlayerOrException in register makes inspect fail for non-player sources before this
     * method runs.
     */
    private static int inspect(ServerPlayer player) {
        // Ray-casts up to 32 blocks from the player's eyes with partial tick 0, and fluids do not
        // count as hits.
        HitResult hit = player.pick(32.0, 0.0F, false);
        // A miss still comes back as a BlockHitResult, so the type check is what rules out
        // pointing at empty air.
        if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) {
            player.sendSystemMessage(Component.literal("No Dynamic Trains block targeted within 32 blocks."));
            return 0;
        }

        BlockPos pos = blockHit.getBlockPos();
        ServerLevel level = player.serverLevel();
        BlockEntity blockEntity = level.getBlockEntity(pos);
        player.sendSystemMessage(Component.literal("Dynamic Trains inspection: " + pos.toShortString()));

        if (blockEntity instanceof HopperCellBlockEntity) {
            // Any single cell of a hopper car leads to a scan of the whole assembly from this
            // position, and reconcile runs before validity, length, capacity and cargo are read.
            HopperAssembly assembly = HopperAssembly.scan(level, pos);
            assembly.reconcile();
            player.sendSystemMessage(Component.literal("  Hopper car: " + (assembly.valid() ? "valid" : "incomplete")));
            player.sendSystemMessage(Component.literal("  Length/capacity: " + assembly.length() + " / " + assembly.capacity()));
            player.sendSystemMessage(Component.literal("  Cargo: ").append(assembly.cargo().isEmpty()
                    ? Component.literal("empty") : assembly.cargo().getHoverName().copy().append(Component.literal(" x" + assembly.cargo().getCount()))));
            return 1;
        }

        if (blockEntity instanceof PlaceholderSandHopperBlockEntity loader) {
            // Loader parts defer to the controller position derived from their block state; if no
            // loader entity sits there, the targeted part itself is reported.
            BlockPos controller = PlaceholderSandHopperBlock.controllerPos(pos, loader.getBlockState());
            if (level.getBlockEntity(controller) instanceof PlaceholderSandHopperBlockEntity root) loader = root;
            player.sendSystemMessage(Component.literal("  Loader status: " + loader.loaderStatus()));
            player.sendSystemMessage(Component.literal("  Creative: " + loader.isCreative()
                    + " | rotational power: " + loader.hasOperatingPower()
                    + " | redstone paused: " + loader.isRedstoneDisabled()));
            return 1;
        }

        // The receiving hopper supplies its own status component, which is indented under the
        // header line.
        if (blockEntity instanceof TrainReceivingHopperBlockEntity receiver) {
            player.sendSystemMessage(Component.literal("  ").append(receiver.displayStatus()));
            player.sendSystemMessage(Component.literal("  Redstone paused: " + receiver.isRedstoneDisabled()));
            return 1;
        }

        if (blockEntity instanceof RoadAnchorBlockEntity road) {
            player.sendSystemMessage(Component.literal("  Road width: " + road.roadWidth()
                    + " | connections: " + road.connectionCount()));
            return 1;
        }

        // Fallback for any other block: it names the block's translation key and returns 0 as a
        // failure.
        player.sendSystemMessage(Component.literal("  No diagnostic provider for "
                + level.getBlockState(pos).getBlock().getDescriptionId()));
        return 0;
    }

    /**
     * Reads the current config values on each run; the sound line joins the on/off setting with
     * its volume.
     */
    private static int config(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("Dynamic Trains configuration"), false);
        source.sendSuccess(() -> Component.literal("  Cargo particles: " + CreateBulkLogisticsConfig.CARGO_PARTICLES.get()), false);
        source.sendSuccess(() -> Component.literal("  Industrial sounds: " + CreateBulkLogisticsConfig.INDUSTRIAL_SOUNDS.get()
                + " @ " + CreateBulkLogisticsConfig.INDUSTRIAL_SOUND_VOLUME.get()), false);
        return 1;
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private DynamicTrainsCommands() {}
}
