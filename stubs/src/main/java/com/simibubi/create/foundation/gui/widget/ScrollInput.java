// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.gui.widget;

import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class ScrollInput {
    public final int x, y, width, height;
    protected int min, max = 1, shiftStep = 5, state;
    protected MutableComponent title = Component.empty();
    protected Function<Integer, Component> formatter = i -> Component.literal(String.valueOf(i));
    protected Consumer<Integer> onScroll;
    protected Label displayLabel;
    public ScrollInput(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    public ScrollInput withRange(int min, int max) {
        this.min = min;
        this.max = max;
        return this;
    }
    public ScrollInput withShiftStep(int step) {
        shiftStep = step;
        return this;
    }
    public ScrollInput titled(MutableComponent title) {
        this.title = title;
        return this;
    }
    public ScrollInput format(Function<Integer, Component> formatter) {
        this.formatter = formatter;
        return this;
    }
    public ScrollInput calling(Consumer<Integer> onScroll) {
        this.onScroll = onScroll;
        return this;
    }
    public ScrollInput writingTo(Label label) {
        displayLabel = label;
        writeToLabel();
        return this;
    }
    public ScrollInput setState(int state) {
        this.state = Math.max(min, Math.min(max - 1, state));
        writeToLabel();
        return this;
    }
    public int getState() { return state; }
    public boolean scroll(int steps, boolean shift) {
        int prior = state;
        setState(state + steps * (shift ? shiftStep : 1));
        if (prior != state && onScroll != null) onScroll.accept(state);
        return prior != state;
    }
    public Component getFormatted() { return formatter.apply(state); }
    protected void writeToLabel() { if (displayLabel != null) displayLabel.text = getFormatted(); }
}
