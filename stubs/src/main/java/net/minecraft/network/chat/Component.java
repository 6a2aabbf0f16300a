// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    MutableComponent copy();

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, null); }
    static MutableComponent translatable(String key) { return new MutableComponent(null, key, null); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent keybind(String name) { return new MutableComponent(null, null, name); }
}
