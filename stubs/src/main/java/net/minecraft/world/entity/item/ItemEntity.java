// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    /**
     * Starts motionless, while the game's constructor gives a small random velocity.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() { return item; }
    @Override public float getBbWidth() { return 0.25F; }
    @Override public float getBbHeight() { return 0.25F; }
}
