// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.PonderPalette;
import net.minecraft.world.phys.Vec3;

public interface TextElementBuilder {
    TextElementBuilder colored(PonderPalette color);
    TextElementBuilder text(String defaultText);
    TextElementBuilder pointAt(Vec3 vec);
    TextElementBuilder independent(int y);
}
