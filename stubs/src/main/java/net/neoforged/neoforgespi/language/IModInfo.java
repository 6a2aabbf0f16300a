// Stand-in of the game for create_bulk_logistics: not the real NeoForge class.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getVersion();
}
