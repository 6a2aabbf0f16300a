// Stand-in of the game for create_bulk_logistics: not the real Create class.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.item.Item;

public class WrenchItem extends Item {
    public WrenchItem(Item.Properties properties) { super(properties); }
}
