// Stand-in of the game for create_bulk_logistics: not the real NeoForge class.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
