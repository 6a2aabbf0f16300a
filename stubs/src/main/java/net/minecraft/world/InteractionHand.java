// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
