// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.catnip.lang;

import net.minecraft.ChatFormatting;

public final class FontHelper {
    private FontHelper() {
    }
    public record Palette(ChatFormatting primary, ChatFormatting highlight) {
        public static final Palette STANDARD_CREATE = new Palette(ChatFormatting.GRAY, ChatFormatting.GOLD);
    }
}
