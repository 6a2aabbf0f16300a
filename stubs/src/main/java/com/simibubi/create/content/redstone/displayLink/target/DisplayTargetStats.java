// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.redstone.displayLink.target;

public record DisplayTargetStats(int maxRows, int maxColumns) {
}
