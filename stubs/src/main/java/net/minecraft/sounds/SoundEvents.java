// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent PISTON_EXTEND = register("block.piston.extend");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = register("entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = register("entity.item_frame.remove_item");
    public static final SoundEvent ANVIL_PLACE = register("block.anvil.place");

    /**
     * Only builds the event; the game also registers it in the sound event registry.
     */
    private static SoundEvent register(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
