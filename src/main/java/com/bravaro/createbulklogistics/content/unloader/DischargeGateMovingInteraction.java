/*
 * Handles a player using a discharge gate that rides on a moving contraption. On the server, it
 * first checks whether the contraption is a train carriage that HopperCellMovingInteraction
 * reports as stopped at a station. If so, it scans the hopper assembly at the block directly above
 * the gate, reconciles it and shows its status on the action bar. Otherwise it shows a message
 * that this only works at a station.
 */
package com.bravaro.createbulklogistics.content.unloader;

import com.bravaro.createbulklogistics.content.hopper.HopperCellMovingInteraction;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperAssembly;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class DischargeGateMovingInteraction extends MovingInteractionBehaviour {
    /**
     * One shared, stateless instance.
     */
    public static final DischargeGateMovingInteraction INSTANCE = new DischargeGateMovingInteraction();

    @Override
    public boolean handlePlayerInteraction(
            Player player, InteractionHand hand, BlockPos localPos, AbstractContraptionEntity entity) {
        // The client side does nothing, so only the server scans and sends messages. Every branch
        // reports the interaction as handled.
        if (player.level().isClientSide) {
            return true;
        }
        if (entity instanceof CarriageContraptionEntity carriage && HopperCellMovingInteraction.isStoppedAtStation(carriage)) {
            MountedHopperAssembly assembly = MountedHopperAssembly.scan(
                    entity.getContraption(), localPos.above(), player.registryAccess());
            assembly.reconcile();
            // Passing true shows the text on the action bar rather than in chat.
            player.displayClientMessage(assembly.status(), true);
            return true;
        }
        player.displayClientMessage(
                Component.translatable("message.create_bulk_logistics.stationary_station_only"), true);
        return true;
    }
}
