// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleType<BlockParticleOption> FALLING_DUST = new ParticleType<>("minecraft:falling_dust");
}
