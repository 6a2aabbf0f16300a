// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

public interface SceneBuilder {
    void title(String sceneId, String title);
    void configureBasePlate(int xOffset, int zOffset, int basePlateSize);
    void scaleSceneView(float factor);
    void showBasePlate();
    WorldInstructions world();
    OverlayInstructions overlay();
    void idle(int ticks);
    void markAsFinished();
}
