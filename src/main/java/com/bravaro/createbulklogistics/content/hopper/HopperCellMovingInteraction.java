/*
 * Handles right-clicks on hopper cells and discharge gates carried by a Create train carriage,
 * changing cargo only while the train is stopped at a station. ensureMountedInteractors runs on
 * entity ticks and, once per carriage entity, registers this behaviour for each hopper cell and
 * the gate behaviour for each discharge gate. A click scans a MountedHopperAssembly from the
 * contraption's blocks and follows the in-world block's rules: wrench cover toggle or creative
 * emptying, empty-hand status and extraction, or insertion of supported items unless covered.
 * Placing new cells is refused. Only an actual cargo or cover change is applied and synced.
 */
package com.bravaro.createbulklogistics.content.hopper;

import com.bravaro.createbulklogistics.content.unloader.DischargeGateBlock;
import com.bravaro.createbulklogistics.content.unloader.DischargeGateMovingInteraction;
import com.simibubi.create.AllItems;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class HopperCellMovingInteraction extends MovingInteractionBehaviour {
    public static final HopperCellMovingInteraction INSTANCE = new HopperCellMovingInteraction();

    public static void ensureMountedInteractors(EntityTickEvent.Post event) {
        // The flag is set only after a pass, so a carriage whose contraption is still null is
        // retried on a later tick.
        if (!(event.getEntity() instanceof CarriageContraptionEntity entity) || entity.getPersistentData().getBoolean(INTERACTORS_CHECKED) || entity.getContraption() == null) return;
        entity.getContraption().getBlocks().forEach((pos, info) -> {
            // Cells keep any interactor already registered, while gates always get the gate
            // behaviour.
            if (info.state().getBlock() instanceof HopperCellBlock) entity.getContraption().getInteractors().putIfAbsent(pos, INSTANCE);
            else if (info.state().getBlock() instanceof DischargeGateBlock) entity.getContraption().getInteractors().put(pos, DischargeGateMovingInteraction.INSTANCE);
        });
        // Persistent data is saved with the entity, so the blocks are not walked again after it is
        // set.
        entity.getPersistentData().putBoolean(INTERACTORS_CHECKED, true);
    }

    private static final String INTERACTORS_CHECKED = "create_bulk_logistics:hopper_interactors_checked";

    @Override
    public boolean handlePlayerInteraction(Player player, InteractionHand hand, BlockPos localPos, AbstractContraptionEntity entity) {
        // Cargo is only edited on the server.
        if (player.level().isClientSide) return true;
        // Any contraption that is not a train carriage is refused like a moving train; every path
        // returns true so the click is consumed.
        if (!(entity instanceof CarriageContraptionEntity carriageEntity) || !isStoppedAtStation(carriageEntity)) {
            player.displayClientMessage(Component.translatable("message.create_bulk_logistics.stationary_station_only"), true);
            return true;
        }

        // Clicks on a discharge gate act on the hopper cells directly above it.
        BlockPos scanOrigin = entity.getContraption().getBlocks().get(localPos).state().getBlock() instanceof DischargeGateBlock
                ? localPos.above()
                : localPos;
        MountedHopperAssembly assembly = MountedHopperAssembly.scan(entity.getContraption(), scanOrigin, player.registryAccess());
        assembly.reconcile();
        ItemStack held = player.getItemInHand(hand);
        // Set only when cargo or cover actually changed, which is what triggers the sync at the
        // end.
        boolean changed = false;

        if (held.is(AllItems.WRENCH.get())) {
            if (player.isShiftKeyDown()) {
                assembly.setCovered(!assembly.covered());
                changed = true;
                player.displayClientMessage(Component.translatable(assembly.covered()
                        ? "message.create_bulk_logistics.cover_closed"
                        : "message.create_bulk_logistics.cover_open"), true);
            } else if (player.getAbilities().instabuild) {
                // The message is shown even when nothing was removed, but only a non-empty
                // extraction counts as a change.
                changed = !assembly.extract(assembly.capacity()).isEmpty();
                player.displayClientMessage(Component.translatable("message.create_bulk_logistics.emptied_with_wrench"), true);
            } else {
                player.displayClientMessage(Component.translatable("message.create_bulk_logistics.creative_empty_only"), true);
            }
        } else if (held.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof HopperCellBlock) {
            // Unlike the in-world block, which passes such clicks on to placement, an assembled
            // carriage cannot be built onto.
            player.displayClientMessage(Component.translatable("message.create_bulk_logistics.assembled_no_building"), true);
        } else if (held.isEmpty()) {
            if (player.isShiftKeyDown()) {
                ItemStack extracted = assembly.extract(64);
                changed = !extracted.isEmpty();
                if (!extracted.isEmpty() && !player.getInventory().add(extracted)) player.drop(extracted, false);
            }
            player.displayClientMessage(assembly.status(), true);
        } else if (!HopperAssembly.isSupported(held)) {
            player.displayClientMessage(Component.translatable("message.create_bulk_logistics.unsupported"), true);
        } else if (assembly.covered()) {
            player.displayClientMessage(Component.translatable("message.create_bulk_logistics.cover_blocks_loading"), true);
        } else {
            int accepted = assembly.insert(held.copy());
            changed = accepted > 0;
            if (!player.getAbilities().instabuild) held.shrink(accepted);
            player.displayClientMessage(assembly.status(), true);
        }

        // Syncs against the clicked position, which may be the gate rather than the cell above it
        // that the scan started from.
        if (changed) MountedHopperSyncPayload.applyAndSync(carriageEntity, localPos, assembly.cargo());
        return true;
    }

    public static boolean isStoppedAtStation(CarriageContraptionEntity entity) {
        // A missing carriage or train counts as not stopped; otherwise a speed below 0.001 in
        // either direction plus a current station are both required.
        if (entity.getCarriage() == null || entity.getCarriage().train == null) return false;
        Train train = entity.getCarriage().train;
        return Math.abs(train.speed) < 0.001 && train.getCurrentStation() != null;
    }

}
