// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {};
}
