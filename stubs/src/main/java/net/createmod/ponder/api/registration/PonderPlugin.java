// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

public interface PonderPlugin {
    String getModId();
    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
    }
}
