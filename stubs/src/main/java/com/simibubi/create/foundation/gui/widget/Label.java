// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.foundation.gui.widget;

import net.minecraft.network.chat.Component;

public class Label {
    public int x, y;
    public Component text;
    public Label(int x, int y, Component text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }
}
