// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.item;

import com.simibubi.create.content.kinetics.base.IRotate;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public class KineticStats implements TooltipModifier {
    protected final Block block;
    public KineticStats(Block block) { this.block = block; }
    @Nullable
    public static KineticStats create(Item item) {
        return item instanceof BlockItem blockItem && blockItem.getBlock() instanceof IRotate ? new KineticStats(blockItem.getBlock()) : null;
    }
    /**
     * Adds one fixed stress line for every stack; Create computes the block's stress values.
     */
    @Override
    public void modify(ItemStack stack, List<Component> tooltip) { tooltip.add(Component.translatable("create.tooltip.stressImpact")); }
}
