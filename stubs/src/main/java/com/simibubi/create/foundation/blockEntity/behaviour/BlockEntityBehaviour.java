// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.world.level.Level;

public abstract class BlockEntityBehaviour {
    public SmartBlockEntity blockEntity;
    protected BlockEntityBehaviour(SmartBlockEntity be) { this.blockEntity = be; }
    public void tick() {
    }
    public Level getWorld() { return blockEntity.getLevel(); }
}
