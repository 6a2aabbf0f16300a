// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    protected boolean overStressed;
    public KineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) { super(typeIn, pos, state); }
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }
    public float getTheoreticalSpeed() { return speed; }
    public float getSpeed() { return overStressed ? 0 : speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public boolean isOverStressed() { return overStressed; }
    public void setOverStressed(boolean overStressed) { this.overStressed = overStressed; }
    /**
     * Always 0 here, unlike Create, which looks up the block's stress impact, so the goggle
     * tooltip below adds nothing unless a subclass overrides this.
     */
    public float calculateStressApplied() { return 0; }
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        float stress = calculateStressApplied();
        if (stress == 0) return false;
        tooltip.add(Component.translatable("create.gui.goggles.kinetic_stats"));
        tooltip.add(Component.translatable("create.tooltip.stressImpact", stress * Math.abs(getTheoreticalSpeed())));
        return true;
    }
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putDouble("Speed", speed);
        tag.putBoolean("Overstressed", overStressed);
    }
    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        speed = (float) tag.getDouble("Speed");
        overStressed = tag.getBoolean("Overstressed");
    }
}
