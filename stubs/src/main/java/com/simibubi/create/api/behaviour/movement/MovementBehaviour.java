// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.api.behaviour.movement;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Create, this stub leaves out hooks such as item dropping and rendering, keeping only the
 * activity, tick and position callbacks.
 */
public interface MovementBehaviour {
    SimpleRegistry<Block, MovementBehaviour> REGISTRY = new SimpleRegistry<>();
    static <B extends Block> NonNullConsumer<? super B> movementBehaviour(MovementBehaviour behaviour) {
        return block -> REGISTRY.register(block, behaviour);
    }
    default boolean isActive(MovementContext context) { return !context.disabled; }
    default boolean mustTickWhileDisabled() { return false; }
    default Vec3 getActiveAreaOffset(MovementContext context) { return Vec3.ZERO; }
    default void startMoving(MovementContext context) {
    }
    default void tick(MovementContext context) {
    }
    default void visitNewPosition(MovementContext context, BlockPos pos) {
    }
    default void stopMoving(MovementContext context) {
    }
}
