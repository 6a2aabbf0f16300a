// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text, key, keybind;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, String keybind, Object... args) {
        this.text = text; this.key = key; this.keybind = keybind; this.args = args.clone();
    }

    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent withStyle(ChatFormatting format) { formats.add(format); return this; }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, keybind, args);
        c.siblings.addAll(siblings);
        c.formats.addAll(formats);
        return c;
    }

    private String ownText() {
        if (text != null) return text;
        // Translates the keybind name itself; the game shows the key currently bound to it.
        if (keybind != null) return Language.getInstance().getOrDefault(keybind);
        String pattern = Language.getInstance().getOrDefault(key);
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0, last = 0;
        while (m.find()) {
            sb.append(pattern, last, m.start());
            last = m.end();
            String conv = m.group(2);
            if (conv.equals("%")) { sb.append('%'); continue; }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (!conv.matches("[sd]") || i < 0 || i >= args.length) return pattern;
            sb.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
        }
        return sb.append(pattern.substring(last)).toString();
    }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }
    @Override public String toString() { return getString(); }
}
