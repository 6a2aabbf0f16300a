// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.scene.OverlayInstructions;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.api.scene.WorldInstructions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PonderScene implements SceneBuilder, WorldInstructions, OverlayInstructions {
    public final String namespace;
    public String id, title;
    public int basePlateX, basePlateZ, basePlateSize;
    public float scale = 1;
    public boolean basePlateShown, finished;
    public int ticks;
    public final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    public final List<Selection> shownSections = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public PonderScene(String namespace) { this.namespace = namespace; }
    @Override
    public void title(String sceneId, String title) {
        this.id = namespace + ":" + sceneId;
        this.title = title;
    }
    @Override
    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        basePlateX = xOffset;
        basePlateZ = zOffset;
        this.basePlateSize = basePlateSize;
    }
    @Override
    public void scaleSceneView(float factor) { scale = factor; }
    @Override
    public void showBasePlate() { basePlateShown = true; }
    @Override
    public WorldInstructions world() { return this; }
    @Override
    public OverlayInstructions overlay() { return this; }
    @Override
    public void idle(int ticks) { this.ticks += ticks; }
    @Override
    public void markAsFinished() { finished = true; }
    /**
     * spawnParticles is ignored and the block is only recorded; Ponder itself shows breaking
     * particles when it is true.
     */
    @Override
    public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) { blocks.put(pos, state); }
    /**
     * fadeInDirection is ignored and the section is only recorded; Ponder itself fades the section
     * in from that side.
     */
    @Override
    public void showSection(Selection selection, Direction fadeInDirection) { shownSections.add(selection); }
    @Override
    public TextElementBuilder showOutlineWithText(Selection selection, int duration) {
        Text text = new Text(ticks, duration, selection);
        texts.add(text);
        return text;
    }
    @Override
    public TextElementBuilder showText(int duration) { return showOutlineWithText(null, duration); }
    public static class Text implements TextElementBuilder {
        public final int startTick, duration;
        public final Selection outline;
        public PonderPalette color = PonderPalette.WHITE;
        public String text;
        public Vec3 pointAt;
        public Integer independentY;
        public Text(int startTick, int duration, Selection outline) {
            this.startTick = startTick;
            this.duration = duration;
            this.outline = outline;
        }
        @Override
        public TextElementBuilder colored(PonderPalette color) {
            this.color = color;
            return this;
        }
        @Override
        public TextElementBuilder text(String defaultText) {
            text = defaultText;
            return this;
        }
        @Override
        public TextElementBuilder pointAt(Vec3 vec) {
            pointAt = vec;
            return this;
        }
        @Override
        public TextElementBuilder independent(int y) {
            independentY = y;
            return this;
        }
    }
}
