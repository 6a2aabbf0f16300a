// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
