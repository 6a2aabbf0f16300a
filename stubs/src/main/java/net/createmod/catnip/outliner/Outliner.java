// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.catnip.outliner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.phys.Vec3;

public class Outliner {
    public static final int KEEP_ALIVE_TICKS = 1;
    private static final Outliner INSTANCE = new Outliner();
    private final Map<Object, OutlineEntry> outlines = new LinkedHashMap<>();
    public static Outliner getInstance() { return INSTANCE; }
    public Outline.OutlineParams showLine(Object slot, Vec3 start, Vec3 end) {
        OutlineEntry entry = outlines.get(slot);
        if (entry == null || !(entry.outline instanceof LineOutline)) {
            entry = new OutlineEntry(new LineOutline());
            outlines.put(slot, entry);
        }
        ((LineOutline) entry.outline).set(start, end);
        // Nothing in this stub counts this down, so outlines stay until remove is called; the
        // game's outliner drops any outline not refreshed each tick.
        entry.ticksTillRemoval = KEEP_ALIVE_TICKS;
        return entry.outline.getParams();
    }
    public void remove(Object slot) { outlines.remove(slot); }
    public Map<Object, OutlineEntry> getOutlines() { return Collections.unmodifiableMap(outlines); }
    public static class OutlineEntry {
        public final Outline outline;
        public int ticksTillRemoval = KEEP_ALIVE_TICKS;
        public OutlineEntry(Outline outline) { this.outline = outline; }
    }
}
