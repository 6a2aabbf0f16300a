// Stand-in of the game for create_bulk_logistics: not the real Ponder class.
package net.createmod.ponder.api.scene;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;

public interface Selection extends Predicate<BlockPos> {
    Set<BlockPos> positions();
    @Override
    default boolean test(BlockPos pos) { return positions().contains(pos); }
    default Selection add(Selection other) {
        Set<BlockPos> union = new LinkedHashSet<>(positions());
        union.addAll(other.positions());
        return of(union);
    }
    static Selection of(Collection<BlockPos> positions) {
        Set<BlockPos> copy = Set.copyOf(new LinkedHashSet<>(positions));
        return () -> copy;
    }
}
