// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.contraptions;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContraptionEntity extends Entity {
    protected Contraption contraption;
    private Vec3 motion = Vec3.ZERO;
    private boolean moving;
    protected AbstractContraptionEntity(Level level, Contraption contraption) {
        super(level);
        this.contraption = contraption;
        contraption.entity = this;
        for (MovementContext ctx : contraption.getActors()) ctx.world = level;
    }
    public Contraption getContraption() { return contraption; }
    public Vec3 getAnchorVec() { return new Vec3(getX(), getY(), getZ()); }
    /**
     * Turns only about the vertical axis by the current yaw and ignores partialTicks; in Create
     * this method is abstract and each contraption type supplies its own rotation.
     */
    public Vec3 applyRotation(Vec3 localPos, float partialTicks) { return rotateY(localPos, getYRot()); }
    public Vec3 reverseRotation(Vec3 localPos, float partialTicks) { return rotateY(localPos, -getYRot()); }
    private static Vec3 rotateY(Vec3 v, double degrees) {
        double r = Math.toRadians(degrees), sin = clean(Math.sin(r)), cos = clean(Math.cos(r));
        return new Vec3(v.x * cos + v.z * sin, v.y, v.z * cos - v.x * sin);
    }
    private static double clean(double v) {
        double rounded = Math.rint(v);
        return Math.abs(v - rounded) < 1e-12 ? rounded : v;
    }
    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        Vec3 rotated = applyRotation(new Vec3(localVec.x - 0.5, localVec.y - 0.5, localVec.z - 0.5), partialTicks);
        Vec3 anchor = getAnchorVec();
        return new Vec3(rotated.x + 0.5 + anchor.x, rotated.y + 0.5 + anchor.y, rotated.z + 0.5 + anchor.z);
    }
    public boolean handlePlayerInteraction(Player player, BlockPos localPos, Direction side, InteractionHand interactionHand) {
        MovingInteractionBehaviour behaviour = contraption.getInteractors().get(localPos);
        return behaviour != null && behaviour.handlePlayerInteraction(player, interactionHand, localPos, this);
    }
    public void setMotion(Vec3 motion) { this.motion = motion; }
    @Override
    public void tick() {
        super.tick();
        boolean nowMoving = motion.x != 0 || motion.y != 0 || motion.z != 0;
        if (nowMoving != moving) {
            moving = nowMoving;
            for (MovementContext ctx : contraption.getActors()) {
                MovementBehaviour actor = MovementBehaviour.REGISTRY.get(ctx.state.getBlock());
                ctx.world = level();
                if (actor == null) continue;
                if (nowMoving) actor.startMoving(ctx);
                else actor.stopMoving(ctx);
            }
        }
        if (nowMoving) setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        tickActors();
    }
    protected void tickActors() {
        for (MovementContext ctx : contraption.getActors()) {
            MovementBehaviour actor = MovementBehaviour.REGISTRY.get(ctx.state.getBlock());
            if (actor == null) continue;
            ctx.world = level();
            Vec3 offset = actor.getActiveAreaOffset(ctx);
            Vec3 actorPosition = toGlobalVector(new Vec3(ctx.localPos.getX() + 0.5 + offset.x,
                    ctx.localPos.getY() + 0.5 + offset.y, ctx.localPos.getZ() + 0.5 + offset.z), 1);
            BlockPos gridPosition = BlockPos.containing(actorPosition);
            boolean newPosVisited = !ctx.stall && shouldActorTrigger(ctx, actorPosition, gridPosition);
            ctx.rotation = v -> applyRotation(v, 1);
            ctx.position = actorPosition;
            if (!actor.isActive(ctx) && !actor.mustTickWhileDisabled()) continue;
            if (newPosVisited) {
                actor.visitNewPosition(ctx, gridPosition);
                ctx.firstMovement = false;
            }
            actor.tick(ctx);
        }
    }
    private boolean shouldActorTrigger(MovementContext ctx, Vec3 actorPosition, BlockPos gridPosition) {
        Vec3 previous = ctx.position;
        if (previous == null) return false;
        ctx.motion = new Vec3(actorPosition.x - previous.x, actorPosition.y - previous.y, actorPosition.z - previous.z);
        ctx.relativeMotion = reverseRotation(ctx.motion, 1);
        Vec3 rel = ctx.relativeMotion;
        boolean movingRelative = rel.x != 0 || rel.y != 0 || rel.z != 0;
        return !BlockPos.containing(previous).equals(gridPosition)
                || (movingRelative || this instanceof CarriageContraptionEntity) && ctx.firstMovement;
    }
    @Override
    public AABB getBoundingBox() {
        // Rebuilt on each call from all eight corners of every block, unlike the game, where an
        // entity returns its stored box.
        if (contraption.getBlocks().isEmpty()) return super.getBoundingBox();
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, minZ = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE, maxZ = -Double.MAX_VALUE;
        for (BlockPos pos : contraption.getBlocks().keySet()) {
            for (int corner = 0; corner < 8; corner++) {
                Vec3 g = toGlobalVector(new Vec3(pos.getX() + (corner & 1), pos.getY() + (corner >> 1 & 1), pos.getZ() + (corner >> 2 & 1)), 1);
                minX = Math.min(minX, g.x); minY = Math.min(minY, g.y); minZ = Math.min(minZ, g.z);
                maxX = Math.max(maxX, g.x); maxY = Math.max(maxY, g.y); maxZ = Math.max(maxZ, g.z);
            }
        }
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }
}
