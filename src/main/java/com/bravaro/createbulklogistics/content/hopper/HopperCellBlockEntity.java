/*
 * Stores one hopper cell's cargo as a one-item material template plus a separate amount, along
 * with a cover flag. setCargo and setCovered each mark the entity changed and send a block update,
 * and the update packet and tag carry the full saved data, so clients see the same cargo and
 * cover. The goggle tooltip describes the whole scanned assembly rather than this cell alone.
 */
package com.bravaro.createbulklogistics.content.hopper;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class HopperCellBlockEntity extends BlockEntity implements IHaveGoggleInformation {
    private ItemStack material = ItemStack.EMPTY;
    private int amount;
    private boolean covered;


    public HopperCellBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public HopperCellBlockEntity(BlockPos pos, BlockState state) {
        this(AllBlockEntityTypes.HOPPER_CELL.get(), pos, state);
    }

    public ItemStack cargo() {
        // A copy of the template with the count set to amount; empty when either part is missing,
        // so callers never see a zero or negative stack.
        if (material.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack cargo = material.copy();
        cargo.setCount(amount);
        return cargo;
    }

    public void setCargo(ItemStack stack) {
        // Negative counts clamp to zero and zero clears the template, keeping material and amount
        // in step; a stack of 200 becomes amount 200 with a one-item template.
        this.amount = Math.max(0, stack.getCount());
        this.material = amount == 0 ? ItemStack.EMPTY : stack.copyWithCount(1);
        setChanged();
        // level is null before the entity is placed in a world, when there is no one to sync to.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }


    public boolean covered() {
        return covered;
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Amount is written only with a material, matching load, which reads it only when the
        // material parses; Covered is always written.
        if (!material.isEmpty()) {
            tag.put("Material", material.save(registries));
            tag.putInt("Amount", amount);
        }
        tag.putBoolean("Covered", covered);
    }


    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        material = tag.contains("Material") ? ItemStack.parseOptional(registries, tag.getCompound("Material")) : ItemStack.EMPTY;
        // parseOptional yields an empty stack for bad data, which forces the amount to zero.
        amount = material.isEmpty() ? 0 : Math.max(0, tag.getInt("Amount"));
        covered = tag.getBoolean("Covered");
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full save data, so the client gets material, amount and cover
        // together.
        return saveWithoutMetadata(registries);
    }


    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Returning true shows the tooltip; without a level there is nothing to scan.
        if (level == null) return false;
        HopperAssembly assembly = HopperAssembly.scan(level, worldPosition);
        ItemStack cargo = assembly.cargo();
        tooltip.add(Component.literal(assembly.valid() ? "Valid Hopper Car" : "Incomplete Hopper Assembly")
                .withStyle(assembly.valid() ? ChatFormatting.GREEN : ChatFormatting.RED));
        // Width and height are fixed in the text; only the length comes from the assembly.
        tooltip.add(Component.literal("  Size: 3 x " + assembly.length() + " x 3").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  Cargo: ").withStyle(ChatFormatting.GRAY)
                .append(cargo.isEmpty() ? Component.literal("Empty") : cargo.getHoverName())
                .append(Component.literal("  " + cargo.getCount() + "/" + assembly.capacity()).withStyle(ChatFormatting.AQUA)));
        return true;
    }
}
