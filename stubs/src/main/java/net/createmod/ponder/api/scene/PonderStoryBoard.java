// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

@FunctionalInterface
public interface PonderStoryBoard { void program(SceneBuilder scene, SceneBuildingUtil util); }
