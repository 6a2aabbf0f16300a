// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.gui;

import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.ScrollInput;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.createmod.catnip.data.Pair;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ModularGuiLineBuilder {
    private final CompoundTag data;
    private final int x, y;
    public final List<Pair<ScrollInput, String>> inputs = new ArrayList<>();
    public final List<Label> labels = new ArrayList<>();
    public ModularGuiLineBuilder(CompoundTag data, int x, int y) {
        this.data = data;
        this.x = x;
        this.y = y;
    }
    public ModularGuiLineBuilder addScrollInput(int x, int width, BiConsumer<ScrollInput, Label> inputTransform, String dataKey) {
        ScrollInput input = new ScrollInput(this.x + x, y - 4, width, 18);
        Label label = new Label(this.x + x + 5, y, Component.empty());
        inputTransform.accept(input, label);
        input.writingTo(label);
        input.setState(data.getInt(dataKey));
        input.calling(value -> data.putInt(dataKey, value));
        data.putInt(dataKey, input.getState());
        inputs.add(Pair.of(input, dataKey));
        labels.add(label);
        return this;
    }
}
