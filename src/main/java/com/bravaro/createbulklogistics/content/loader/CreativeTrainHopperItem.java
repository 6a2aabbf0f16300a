/*
 * Turns one item use into a whole structure: it asks PlaceholderSandHopperBlock whether the
 * structure fits at the clicked position with the player's horizontal facing, then the server
 * builds it with form and uses up one item.
 */
package com.bravaro.createbulklogistics.content.loader;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Places the whole 12-block train hopper structure at once. */
public class CreativeTrainHopperItem extends BlockItem {
    public CreativeTrainHopperItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Direction facing = context.getHorizontalDirection();
        // Checked on both sides, so a spot that doesn't fit fails on client and server without any
        // change.
        if (!PlaceholderSandHopperBlock.canFormAt(level, pos, facing)) {
            return InteractionResult.FAIL;
        }

        if (!level.isClientSide) {
            PlaceholderSandHopperBlock.form(level, pos, facing, (PlaceholderSandHopperBlock) getBlock());
            Player player = context.getPlayer();
            // A null player is treated like survival, so the item is still used up; only
            // instabuild keeps it.
            if (player == null || !player.getAbilities().instabuild) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
