// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.item.context;

import java.util.Arrays;
import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        this.replaceClicked = getLevel().getBlockState(getHitResult().getBlockPos()).canBeReplaced();
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : super.getClickedPos().relative(getClickedFace()); }
    /**
     * Unlike the game, this ignores the placement context and re-checks even when the clicked
     * block was replaceable.
     */
    public boolean canPlace() { return getLevel().getBlockState(getClickedPos()).canBeReplaced(); }

    public Direction getNearestLookingDirection() {
        if (getPlayer() == null) return Direction.DOWN;
        Vec3 v = getPlayer().getLookAngle();
        return Arrays.stream(Direction.values()).max(Comparator.comparingDouble(d -> v.x * d.getStepX() + v.y * d.getStepY() + v.z * d.getStepZ())).get();
    }
}
