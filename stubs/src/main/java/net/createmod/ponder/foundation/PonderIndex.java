// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import net.createmod.ponder.api.registration.MultiSceneBuilder;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    public static void addPlugin(PonderPlugin plugin) { PLUGINS.add(plugin); }
    public static List<PonderPlugin> getPlugins() { return List.copyOf(PLUGINS); }
    public static List<StoryBoardEntry> registerAll() {
        List<StoryBoardEntry> entries = new ArrayList<>();
        for (PonderPlugin plugin : PLUGINS) {
            String namespace = plugin.getModId();
            plugin.registerScenes(new PonderSceneRegistrationHelper<>() {
                @Override
                public MultiSceneBuilder forComponents(Iterable<? extends ResourceLocation> components) {
                    List<ResourceLocation> ids = new ArrayList<>();
                    components.forEach(ids::add);
                    return new MultiSceneBuilder() {
                        @Override
                        public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard) {
                            entries.add(new StoryBoardEntry(namespace, schematicPath, storyBoard, List.copyOf(ids)));
                            return this;
                        }
                    };
                }
            });
        }
        return entries;
    }
    public record StoryBoardEntry(String namespace, String schematicPath, PonderStoryBoard board, List<ResourceLocation> components) {
        public PonderScene createScene() {
            PonderScene scene = new PonderScene(namespace);
            board.program(scene, new SceneBuildingUtil() {
            });
            return scene;
        }
    }
}
