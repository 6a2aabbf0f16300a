// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    public record Drawn(BlockState state, Matrix4f pose, int packedLight) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay, ModelData modelData, RenderType renderType) {
        // Only records the call with a copy of the pose; nothing is drawn.
        drawn.add(new Drawn(state, new Matrix4f(poseStack.last().pose()), packedLight));
    }
}
