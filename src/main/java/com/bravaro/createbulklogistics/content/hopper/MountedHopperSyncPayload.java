/*
 * A client-bound network payload that carries one mounted hopper assembly's cargo stack and
 * covered flag, addressed by contraption entity id and assembly origin. On the server,
 * applyAndSync visits each present entity of a carriage, rescans the assembly at the origin, sets
 * its cargo and sends the result to players tracking that entity. On the client, the registered
 * handler finds the entity by id, rescans the assembly locally and applies the same cargo and
 * covered values. It then writes the cargo into the controller cell's block entity, empties every
 * other cell and invalidates the contraption's client children.
 */
package com.bravaro.createbulklogistics.content.hopper;

import com.bravaro.createbulklogistics.CreateBulkLogistics;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record MountedHopperSyncPayload(int entityId, BlockPos origin, ItemStack cargo, boolean covered) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<MountedHopperSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(CreateBulkLogistics.asResource("mounted_hopper_sync"));
    /**
     * Fields are encoded in this order: entity id as a var-int, origin, cargo, then covered; the
     * constructor reference receives them in the same order. The optional item codec also lets an
     * empty stack travel as cargo.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MountedHopperSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            MountedHopperSyncPayload::entityId,
            BlockPos.STREAM_CODEC,
            MountedHopperSyncPayload::origin,
            ItemStack.OPTIONAL_STREAM_CODEC,
            MountedHopperSyncPayload::cargo,
            ByteBufCodecs.BOOL,
            MountedHopperSyncPayload::covered,
            MountedHopperSyncPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under protocol version "1" as play-to-client, so this handler only ever runs
        // on the receiving client.
        event.registrar("1").playToClient(TYPE, STREAM_CODEC, (MountedHopperSyncPayload payload, IPayloadContext context) -> {
            Entity entity = context.player().level().getEntity(payload.entityId());
            // If the id does not resolve to a loaded contraption entity on the client, the payload
            // is dropped without any effect.
            if (entity instanceof AbstractContraptionEntity contraptionEntity) {
                MountedHopperAssembly assembly = MountedHopperAssembly.scan(
                        contraptionEntity.getContraption(),
                        payload.origin(),
                        context.player().registryAccess()
                );
                // The rescanned assembly is updated first; the per-cell block entities are then
                // brought in line with it below.
                assembly.setCargo(payload.cargo());
                assembly.setCovered(payload.covered());

                for (BlockPos cell : assembly.cells()) {
                    // Only the controller cell carries the cargo; the other cells are cleared
                    BlockEntity blockEntity = contraptionEntity.getContraption().getBlockEntityClientSide(cell);
                    if (blockEntity instanceof HopperCellBlockEntity cellEntity) {
                        cellEntity.setCargo(cell.equals(assembly.controller()) ? payload.cargo() : ItemStack.EMPTY);
                        cellEntity.setCovered(payload.covered());
                    }
                }
                contraptionEntity.getContraption().invalidateClientContraptionChildren();
            }
        });
    }

    public static void applyAndSync(CarriageContraptionEntity source, BlockPos origin, ItemStack cargo) {
        // Without a carriage there are no entities to update, so nothing is changed or sent.
        if (source.getCarriage() == null) {
            return;
        }

        // Each present entity gets its own scan and its own packet, addressed with that entity's
        // own id.
        source.getCarriage().forEachPresentEntity(entity -> {
            MountedHopperAssembly assembly = MountedHopperAssembly.scan(entity.getContraption(), origin, entity.registryAccess());
            assembly.setCargo(cargo);
            // The covered flag is read back from the server-side assembly rather than passed in by
            // the caller, so clients receive the server's value.
            boolean covered = assembly.covered();
            // The cargo is copied for each packet, so each payload holds its own stack instance.
            PacketDistributor.sendToPlayersTrackingEntity(entity, new MountedHopperSyncPayload(entity.getId(), origin, cargo.copy(), covered));
        });
    }
}
