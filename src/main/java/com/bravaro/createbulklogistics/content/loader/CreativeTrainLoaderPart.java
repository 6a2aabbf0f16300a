/*
 * Names the twelve positions of a three-wide, two-deep, two-high loader structure. Each position
 * stores its lateral (-1 to 1), depth (0 to 1) and height (0 to 1) offsets from the controller,
 * and each serialises to its lowercase name as a block-state value.
 */
package com.bravaro.createbulklogistics.content.loader;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum CreativeTrainLoaderPart implements StringRepresentable {
    BOTTOM_LEFT_NEAR(-1, 0, 0),
    /**
     * At offset (0, 0, 0), this is the only part for which controller() returns true.
     */
    BOTTOM_CENTER_NEAR(0, 0, 0),
    BOTTOM_RIGHT_NEAR(1, 0, 0),
    BOTTOM_LEFT_FAR(-1, 1, 0),
    BOTTOM_CENTER_FAR(0, 1, 0),
    BOTTOM_RIGHT_FAR(1, 1, 0),
    TOP_LEFT_NEAR(-1, 0, 1),
    TOP_CENTER_NEAR(0, 0, 1),
    TOP_RIGHT_NEAR(1, 0, 1),
    TOP_LEFT_FAR(-1, 1, 1),
    TOP_CENTER_FAR(0, 1, 1),
    TOP_RIGHT_FAR(1, 1, 1);

    private final int lateral;
    private final int depth;
    private final int height;

    CreativeTrainLoaderPart(int lateral, int depth, int height) {
        this.lateral = lateral;
        this.depth = depth;
        this.height = height;
    }

    public int lateral() {
        return lateral;
    }

    public int depth() {
        return depth;
    }

    public int height() {
        return height;
    }

    public boolean controller() {
        return this == BOTTOM_CENTER_NEAR;
    }

    @Override
    public String getSerializedName() {
        // For example, TOP_LEFT_FAR serialises as "top_left_far".
        return name().toLowerCase(Locale.ROOT);
    }
}
