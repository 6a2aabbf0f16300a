// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    public Vec3 getPosition() { return position; }
    public void setPosition(Vec3 position) { this.position = position; }
}
