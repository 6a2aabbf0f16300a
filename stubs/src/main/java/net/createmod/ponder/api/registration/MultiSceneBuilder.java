// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;

public interface MultiSceneBuilder { MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard); }
