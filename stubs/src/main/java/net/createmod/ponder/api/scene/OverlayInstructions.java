// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

import net.createmod.ponder.api.element.TextElementBuilder;

public interface OverlayInstructions {
    TextElementBuilder showOutlineWithText(Selection selection, int duration);
    TextElementBuilder showText(int duration);
}
