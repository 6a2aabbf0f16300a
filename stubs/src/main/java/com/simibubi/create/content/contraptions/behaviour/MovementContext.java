// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.contraptions.behaviour;

import com.simibubi.create.content.contraptions.Contraption;
import java.util.function.UnaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class MovementContext {
    public Vec3 position;
    public Vec3 motion = Vec3.ZERO;
    public Vec3 relativeMotion = Vec3.ZERO;
    public UnaryOperator<Vec3> rotation = v -> v;
    public Level world;
    public BlockState state;
    public BlockPos localPos;
    public CompoundTag blockEntityData;
    public boolean stall;
    public boolean disabled;
    public boolean firstMovement = true;
    public CompoundTag data = new CompoundTag();
    public Contraption contraption;
    public MovementContext(Level world, BlockPos localPos, BlockState state, CompoundTag blockEntityData, Contraption contraption) {
        this.world = world;
        this.localPos = localPos;
        this.state = state;
        this.blockEntityData = blockEntityData;
        this.contraption = contraption;
    }
}
