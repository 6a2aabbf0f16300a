// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) { this.pos = pos; this.tag = tag; }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be) {
        // Uses the built-in registry access and sends no block-entity type, where the game takes
        // both from the block entity and its level.
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(), be.getUpdateTag(RegistryAccess.BUILTIN));
    }
}
