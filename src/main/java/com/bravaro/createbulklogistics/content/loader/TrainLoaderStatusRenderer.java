/*
 * Draws three small lamp cubes on the face of the loader. Only the block entity whose PART is
 * BOTTOM_CENTER_NEAR draws anything. The pose is centred on that block and turned by FACING. Each
 * lamp is then a scaled concrete block placed at local x -0.27, 0 and 0.27. The lamps show, in
 * order, whether the loader has operating power, blue only while it is WORKING, and its status
 * mapped to green, red or yellow.
 */
package com.bravaro.createbulklogistics.content.loader;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class TrainLoaderStatusRenderer implements BlockEntityRenderer<PlaceholderSandHopperBlockEntity> {
    private final BlockRenderDispatcher blocks;

    public TrainLoaderStatusRenderer(BlockEntityRendererProvider.Context context) {
        blocks = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(PlaceholderSandHopperBlockEntity loader, float partialTicks, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        BlockState master = loader.getBlockState();
        if (master.getValue(PlaceholderSandHopperBlock.PART) != CreativeTrainLoaderPart.BOTTOM_CENTER_NEAR) {
            return;
        }
        Direction facing = master.getValue(PlaceholderSandHopperBlock.FACING);

        pose.pushPose();
        pose.translate(0.5, 0.0, 0.5);
        // Translating to the block centre first makes the turn happen about the centre. Using the
        // negated yaw of FACING keeps the lamp row in the same place relative to the loader in
        // every orientation.
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));

        lamp(pose, buffer, -0.27, powerColor(loader), packedLight, packedOverlay);
        lamp(pose, buffer, 0.0,
                loader.loaderStatus() == PlaceholderSandHopperBlockEntity.LoaderStatus.WORKING
                        ? Blocks.BLUE_CONCRETE.defaultBlockState()
                        : Blocks.BLACK_CONCRETE.defaultBlockState(), packedLight, packedOverlay);
        lamp(pose, buffer, 0.27, stateColor(loader.loaderStatus()), packedLight, packedOverlay);
        pose.popPose();
    }

    private BlockState powerColor(PlaceholderSandHopperBlockEntity loader) {
        return loader.hasOperatingPower() ? Blocks.GREEN_CONCRETE.defaultBlockState()
                : Blocks.RED_CONCRETE.defaultBlockState();
    }

    private static BlockState stateColor(PlaceholderSandHopperBlockEntity.LoaderStatus status) {
        // The switch has no default, so every LoaderStatus constant must be listed here or the
        // switch expression stops compiling.
        return switch (status) {
            case WORKING -> Blocks.GREEN_CONCRETE.defaultBlockState();
            case DISABLED, NO_POWER, BLOCKED -> Blocks.RED_CONCRETE.defaultBlockState();
            case NO_TRAIN, WAITING_INPUT, FULL -> Blocks.YELLOW_CONCRETE.defaultBlockState();
        };
    }

    private void lamp(PoseStack pose, MultiBufferSource buffer, double x, BlockState state, int light, int overlay) {
        pose.pushPose();
        // Subtracting 0.075, half the 0.15 scale, centres each cube on its x. At z -0.505 the cube
        // starts 0.005 past the block edge along local -z, at a height of 0.72.
        pose.translate(x - 0.075, 0.72, -0.505);
        pose.scale(0.15F, 0.15F, 0.06F);
        // FULL_BRIGHT is used instead of the passed light so the lamps stay lit in darkness.
        blocks.renderSingleBlock(state, pose, buffer, LightTexture.FULL_BRIGHT, overlay, ModelData.EMPTY, null);
        pose.popPose();
    }
}
