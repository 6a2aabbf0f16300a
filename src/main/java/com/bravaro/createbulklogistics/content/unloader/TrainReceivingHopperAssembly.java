/*
 * Groups connected train receiving hopper blocks into one inventory view. scan() floods
 * horizontally from an origin through blocks of the same block type and facing, collecting their
 * block entities up to 256 cells. It sorts them by packed position so their order does not depend
 * on the search path. Insertion fills cells in that order, and extraction takes from the first
 * cell that yields anything. The slot methods map a flat slot index onto seven slots per cell.
 */
package com.bravaro.createbulklogistics.content.unloader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class TrainReceivingHopperAssembly {
    /**
     * Checked before each dequeue, so the search stops as soon as 256 cells are collected.
     */
    private static final int SCAN_LIMIT = 256;

    private final List<TrainReceivingHopperBlockEntity> cells;

    private TrainReceivingHopperAssembly(List<TrainReceivingHopperBlockEntity> cells) {
        this.cells = cells;
    }

    public static TrainReceivingHopperAssembly empty() {
        // No cells means capacity 0, slots 0, and insert returns whatever was offered.
        return new TrainReceivingHopperAssembly(List.of());
    }

    public static TrainReceivingHopperAssembly scan(Level level, BlockPos origin) {
        BlockState originState = level.getBlockState(origin);
        // A non-receiver origin yields the same empty result as empty().
        if (!(originState.getBlock() instanceof TrainReceivingHopperBlock)) {
            return new TrainReceivingHopperAssembly(List.of());
        }

        Direction facing = originState.getValue(TrainReceivingHopperBlock.FACING);
        // Only blocks of exactly the origin's Block type join the assembly.
        Block receiverType = originState.getBlock();
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        List<TrainReceivingHopperBlockEntity> cells = new ArrayList<>();

        open.add(origin.immutable());

        while (!open.isEmpty() && cells.size() < SCAN_LIMIT) {
            BlockPos next = open.removeFirst();
            // A position can be queued more than once before it is visited, and this check skips
            // the repeats.
            if (!visited.add(next)) {
                continue;
            }

            BlockState state = level.getBlockState(next);
            // A neighbour of another type or facing is marked visited but not expanded, so the
            // assembly stops there.
            if (!state.is(receiverType) || state.getValue(TrainReceivingHopperBlock.FACING) != facing) {
                continue;
            }

            // A matching block without the expected block entity still spreads the search but adds
            // no cell.
            if (level.getBlockEntity(next) instanceof TrainReceivingHopperBlockEntity receiver) {
                cells.add(receiver);
            }

            // Only horizontal neighbours are queued, so stacked receivers do not join.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                if (!visited.contains(next.relative(direction))) {
                    open.add(next.relative(direction));
                }
            }
        }

        // Sorting by BlockPos.asLong gives the same cell order however the flood reached each
        // cell.
        cells.sort(Comparator.comparingLong(cell -> cell.getBlockPos().asLong()));
        return new TrainReceivingHopperAssembly(cells);
    }

    public List<TrainReceivingHopperBlockEntity> cells() {
        // Returns an unmodifiable copy, so callers cannot change the assembly's cells.
        return List.copyOf(cells);
    }

    public int capacity() {
        // A fixed 448 per cell, whatever the contents, so three cells give 1344.
        return cells.size() * 448;
    }

    public int itemCount() {
        int total = 0;
        for (TrainReceivingHopperBlockEntity cell : cells) {
            total += cell.localItemCount();
        }
        return total;
    }

    public int roomFor(ItemStack material, int maximum) {
        // Simulated, so nothing moves. Offering 64 and getting 24 back means room for 40.
        ItemStack remainder = insert(material.copyWithCount(maximum), true);
        return maximum - remainder.getCount();
    }

    public ItemStack insert(ItemStack offered, boolean simulate) {
        ItemStack remainder = offered;
        for (TrainReceivingHopperBlockEntity cell : cells) {
            // The remainder passes from cell to cell, and the loop stops once everything fits.
            remainder = cell.insertLocal(remainder, simulate);
            if (remainder.isEmpty()) {
                break;
            }
        }
        return remainder;
    }

    public ItemStack extract(int maximum, boolean simulate) {
        for (TrainReceivingHopperBlockEntity cell : cells) {
            // Returns only the first cell's result, which can be less than maximum even when later
            // cells hold more.
            ItemStack extracted = cell.extractLocal(maximum, simulate);
            if (!extracted.isEmpty()) {
                return extracted;
            }
        }
        return ItemStack.EMPTY;
    }

    // Each receiving hopper contributes 7 slots, addressed cell by cell.
    public int slots() {
        return cells.size() * 7;
    }

    public ItemStack stackInSlot(int slot) {
        // Slot 9 maps to cell 1, local slot 2. With two cells, slot 14 maps to cell 2 and returns
        // EMPTY.
        int cell = slot / 7;
        int local = slot % 7;
        return cell >= 0 && cell < cells.size()
                ? cells.get(cell).inventory().getStackInSlot(local)
                : ItemStack.EMPTY;
    }

    public ItemStack extractSlot(int slot, int amount, boolean simulate) {
        // Uses the same slot-to-cell mapping as stackInSlot.
        int cell = slot / 7;
        int local = slot % 7;
        return cell >= 0 && cell < cells.size()
                ? cells.get(cell).inventory().extractItem(local, amount, simulate)
                : ItemStack.EMPTY;
    }
}
