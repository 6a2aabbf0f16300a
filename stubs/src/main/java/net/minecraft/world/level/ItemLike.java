// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
