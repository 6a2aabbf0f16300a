/*
 * Draws a hopper assembly's cargo as shrunken copies of the cargo block's model, plus an iron lid
 * on covered cells and yellow placards on two opposite outer faces. Each render call first
 * refreshes a cache that maps every cell position to its scanned HopperAssembly, so one scan
 * serves all cells drawn in the same game tick. Only one anchor cell per assembly draws the
 * placards and the fill volume, using translations relative to its own position. The fill height
 * comes from fillPixels, is clipped to each cell's vertical span, and is pulled in on sides whose
 * shell property is false.
 */
package com.bravaro.createbulklogistics.content.hopper;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;

public class HopperCellRenderer implements BlockEntityRenderer<HopperCellBlockEntity> {
    private final BlockRenderDispatcher blocks;
    /**
     * Keys every cell of each scanned assembly to the same result; refreshCache clears it when the
     * level or game time changes, so each connected group is scanned at most once per tick.
     */
    private final Map<BlockPos, HopperAssembly> assemblyCache = new HashMap<>();
    private Level cachedLevel;
    /**
     * Together with the initially null cachedLevel, this guarantees that the first refreshCache
     * call resets the cache.
     */
    private long cachedGameTime = Long.MIN_VALUE;

    public HopperCellRenderer(BlockEntityRendererProvider.Context context) {
        this.blocks = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(HopperCellBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        Level level = blockEntity.getLevel();
        if (level == null) return;
        refreshCache(level);
        HopperAssembly assembly = assemblyCache.get(blockEntity.getBlockPos());
        if (assembly == null) {
            assembly = HopperAssembly.scan(level, blockEntity.getBlockPos());
            // Storing immutable copies keeps the map keys stable even if a caller later mutates a
            // position it passed in.
            for (BlockPos cell : assembly.cells()) assemblyCache.put(cell.immutable(), assembly);
        }
        ItemStack cargo = assembly.cargo();
        boolean mountedController = false;
        // When the assembly reports no cargo but this block entity holds some, that cargo is drawn
        // instead and this cell becomes its own anchor.
        if (cargo.isEmpty() && !blockEntity.cargo().isEmpty()) {
            cargo = blockEntity.cargo();
            mountedController = true;
        }
        // The lid is an iron block squashed to one eighth of its height at the top of the cell,
        // spanning y 0.875 to 1.0.
        if (blockEntity.covered() && !blockEntity.getBlockState().getValue(HopperCellBlock.UP)) {
            poseStack.pushPose();
            poseStack.translate(0.0, 0.875D, 0.0);
            poseStack.scale(1.0F, 0.125F, 1.0F);
            blocks.renderSingleBlock(Blocks.IRON_BLOCK.defaultBlockState(), poseStack, buffers, packedLight, packedOverlay, ModelData.EMPTY, null);
            poseStack.popPose();
        }
        // Non-block items or unsupported cargo stop here, so only the lid is drawn and no placards
        // appear.
        if (!(cargo.getItem() instanceof BlockItem blockItem) || !HopperAssembly.isSupported(cargo)) return;
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // Only one cell per assembly draws the shared cargo volume.
        BlockPos anchor = mountedController ? blockEntity.getBlockPos() : nearestCell(assembly, camera);
        // Every other cell returns here, so the volume and placards are drawn once. All
        // translations below are relative to the anchor's origin.
        if (!blockEntity.getBlockPos().equals(anchor)) return;
        BlockState cargoState = blockItem.getBlock().defaultBlockState();
        renderPlacards(assembly, anchor, cargoState, poseStack, buffers, packedLight, packedOverlay);
        int filledPixels = assembly.fillPixels(cargo.getCount());
        int minimumY = assembly.minimumY();
        double cargoBottom = minimumY + 0.125D;
        // With minimumY 64 and 24 filled pixels, the cargo runs from 64.125 to 65.625, so a cell
        // at y 65 shows the slice from 65 to 65.625.
        double cargoTop = cargoBottom + filledPixels / 16.0D;
        for (BlockPos cell : assembly.cargoCells()) {
            double visibleBottom = Math.max(cell.getY(), cargoBottom);
            double visibleTop = Math.min(cell.getY() + 1.0D, cargoTop);
            // Cells lying wholly above the fill top or below the floor have nothing visible.
            if (visibleTop <= visibleBottom) continue;
            double x0 = 0.002D;
            double x1 = 0.998D;
            double z0 = 0.002D;
            double z1 = 0.998D;
            BlockState shell = level.getBlockState(cell);
            if (shell.getBlock() instanceof HopperCellBlock) {
                // On each side whose shell property is false, the volume is pulled in by 0.1895 of
                // a block. Sides whose property is true keep the near-full 0.002 to 0.998 span.
                double wallInset = 0.1895D;
                if (!shell.getValue(HopperCellBlock.WEST)) x0 = wallInset;
                if (!shell.getValue(HopperCellBlock.EAST)) x1 = 1.0D - wallInset;
                if (!shell.getValue(HopperCellBlock.NORTH)) z0 = wallInset;
                if (!shell.getValue(HopperCellBlock.SOUTH)) z1 = 1.0D - wallInset;
            }
            // Skips any cell where the insets leave no width.
            if (x1 <= x0 || z1 <= z0) continue;
            poseStack.pushPose();
            poseStack.translate(cell.getX() - anchor.getX() + x0, visibleBottom - anchor.getY(), cell.getZ() - anchor.getZ() + z0);
            poseStack.scale((float) (x1 - x0), (float) (visibleTop - visibleBottom), (float) (z1 - z0));
            blocks.renderSingleBlock(cargoState, poseStack, buffers, packedLight, packedOverlay, ModelData.EMPTY, null);
            poseStack.popPose();
        }
    }

    /**
     * Finds the cells' bounding box and puts one placard on each face that runs along the longer
     * horizontal axis, centred on that axis and 1.35 above the lowest cell's floor. Nothing is
     * drawn unless the assembly is valid.
     */
    private void renderPlacards(HopperAssembly assembly, BlockPos anchor, BlockState cargoState, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (!assembly.valid()) return;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos cell : assembly.cells()) {
            minX = Math.min(minX, cell.getX());
            maxX = Math.max(maxX, cell.getX());
            minY = Math.min(minY, cell.getY());
            minZ = Math.min(minZ, cell.getZ());
            maxZ = Math.max(maxZ, cell.getZ());
        }
        double y = minY - anchor.getY() + 1.35D;
        if (maxX - minX > maxZ - minZ) {
            // Centre of the long axis: with minX 10 and maxX 14 this gives 12.5, the middle of
            // five blocks, and the 0.60-wide placard starts 0.30 before it.
            double x = (minX + maxX + 1) * 0.5D - anchor.getX();
            // The 0.07-thick plate spans minZ-0.03 to minZ+0.04 here and maxZ+0.96 to maxZ+1.03 on
            // the far face, so both stick out 0.03 past the hull.
            placard(pose, buffers, cargoState, x - 0.30D, y, minZ - anchor.getZ() - 0.03D, 0.60D, 0.60D, 0.07D, light, overlay);
            placard(pose, buffers, cargoState, x - 0.30D, y, maxZ + 1 - anchor.getZ() - 0.04D, 0.60D, 0.60D, 0.07D, light, overlay);
        } else {
            double z = (minZ + maxZ + 1) * 0.5D - anchor.getZ();
            placard(pose, buffers, cargoState, minX - anchor.getX() - 0.03D, y, z - 0.30D, 0.07D, 0.60D, 0.60D, light, overlay);
            placard(pose, buffers, cargoState, maxX + 1 - anchor.getX() - 0.04D, y, z - 0.30D, 0.07D, 0.60D, 0.60D, light, overlay);
        }
    }

    /**
     * Draws a yellow concrete box, then the cargo block inset by 14% of each dimension. The thin
     * axis is kept at least 0.025 thick; with 0.60 sides the cargo square is 0.432 across.
     */
    private void placard(PoseStack pose, MultiBufferSource buffers, BlockState cargoState, double x, double y, double z, double sx, double sy, double sz, int light, int overlay) {
        pose.pushPose();
        pose.translate(x, y, z);
        pose.scale((float) sx, (float) sy, (float) sz);
        blocks.renderSingleBlock(Blocks.YELLOW_CONCRETE.defaultBlockState(), pose, buffers, light, overlay, ModelData.EMPTY, null);
        pose.popPose();
        double inset = 0.14D;
        pose.pushPose();
        pose.translate(x + sx * inset, y + sy * inset, z + sz * inset);
        pose.scale((float) (sx * (1.0D - inset * 2.0D)), (float) (sy * (1.0D - inset * 2.0D)), (float) Math.max(sz * (1.0D - inset * 2.0D), 0.025D));
        blocks.renderSingleBlock(cargoState, pose, buffers, light, overlay, ModelData.EMPTY, null);
        pose.popPose();
    }

    private void refreshCache(Level level) {
        long gameTime = level.getGameTime();
        // Same level and same tick means the cached scans are still current.
        if (cachedLevel == level && cachedGameTime == gameTime) return;
        cachedLevel = level;
        cachedGameTime = gameTime;
        assemblyCache.clear();
    }

    // Ties are broken by the lowest packed position so the choice is stable.
    private static BlockPos nearestCell(HopperAssembly assembly, Vec3 camera) {
        List<BlockPos> cells = assembly.cells();
        BlockPos nearest = cells.getFirst();
        double nearestDistance = camera.distanceToSqr(Vec3.atCenterOf(nearest));
        for (BlockPos cell : cells) {
            double distance = camera.distanceToSqr(Vec3.atCenterOf(cell));
            // Compares squared distances to cell centres; the strict less-than lets equal
            // distances fall through to the packed-position rule.
            if (distance < nearestDistance || distance == nearestDistance && cell.asLong() < nearest.asLong()) {
                nearest = cell;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    @Override
    public boolean shouldRenderOffScreen(HopperCellBlockEntity blockEntity) {
        // Keeps this cell from being culled because its own block is out of view, since the anchor
        // draws geometry across the whole assembly.
        return true;
    }
}
