// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

public interface SceneBuildingUtil {
    default SelectionUtil select() {
        return new SelectionUtil() {
        };
    }
    default VectorUtil vector() {
        return new VectorUtil() {
        };
    }
}
