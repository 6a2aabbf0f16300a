/*
 * Treats a face-connected group of hopper cell blocks as one container. scan flood-fills from a
 * position to collect the cells and sorts them, so the first cell's block entity acts as
 * controller and holds the shared cargo stack and cover flag. reconcile folds cargo spread over
 * several cells into the controller; insert and extract then work only on the controller's stack,
 * bounded by a capacity taken from the bounding box length. Each instance is a snapshot of the
 * blocks at scan time, so it must be scanned again after the structure changes.
 */
package com.bravaro.createbulklogistics.content.hopper;

import com.bravaro.createbulklogistics.AllTags;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;

public final class HopperAssembly {
    public static final int MIN_LENGTH = 4;
    public static final int MAX_LENGTH = 20;
    public static final int CAPACITY_PER_LENGTH = 40;
    /**
     * Equals 40 × 20 = 800 items.
     */
    public static final int MAX_CAPACITY = CAPACITY_PER_LENGTH * MAX_LENGTH;
    public static final int MAX_FILL_PIXELS = 44;

    /**
     * Upper bound on how many cells one scan collects; past it the search stops and the remaining
     * cells are left out.
     */
    private static final int SCAN_LIMIT = 4_096;

    private final Level level;
    private final List<BlockPos> cells;
    /**
     * Holds every cell position plus each air pocket that the cells fully enclose within its own
     * layer.
     */
    private final Set<BlockPos> cargoCells;
    /**
     * Null when no cells were found or the first position has no hopper cell block entity;
     * reconcile, insert, extract and setCovered then do nothing.
     */
    private final HopperCellBlockEntity controller;

    private HopperAssembly(Level level, List<BlockPos> cells) {
        this.level = level;
        this.cells = cells;
        this.cargoCells = findCargoCells(level, cells);
        this.controller = cells.isEmpty()
                ? null
                : level.getBlockEntity(cells.getFirst()) instanceof HopperCellBlockEntity hopper ? hopper : null;
    }

    /**
     * Breadth-first search over all six faces. An origin that is not a hopper cell gives an empty
     * assembly. A position can be queued twice before its first visit, so it is checked again when
     * it is taken off the queue.
     */
    public static HopperAssembly scan(Level level, BlockPos origin) {
        Set<BlockPos> found = new HashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        open.add(origin.immutable());

        while (!open.isEmpty() && found.size() < SCAN_LIMIT) {
            BlockPos next = open.removeFirst();
            if (found.contains(next) || !(level.getBlockState(next).getBlock() instanceof HopperCellBlock)) {
                continue;
            }

            found.add(next);
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = next.relative(direction);
                if (!found.contains(neighbor) && level.getBlockState(neighbor).getBlock() instanceof HopperCellBlock) {
                    open.addLast(neighbor.immutable());
                }
            }
        }

        List<BlockPos> sorted = new ArrayList<>(found);
        // Sorting by the packed long makes the controller the same cell no matter which cell the
        // scan started from or how the set is ordered.
        sorted.sort(Comparator.comparingLong(BlockPos::asLong));
        return new HopperAssembly(level, sorted);
    }

    /**
     * The first non-empty cell in sorted order sets the item kind. Example: cells hold 30 sand, 20
     * sand and 10 gravel. They merge to 50 sand, and the gravel is dropped at its own cell.
     */
    public void reconcile() {
        if (controller == null) {
            return;
        }

        ItemStack merged = ItemStack.EMPTY;
        boolean mergedCover = false;
        for (BlockPos pos : cells) {
            if (!(level.getBlockEntity(pos) instanceof HopperCellBlockEntity be)) {
                continue;
            }

            ItemStack local = be.cargo();
            if (!local.isEmpty()) {
                if (merged.isEmpty()) {
                    merged = local.copy();
                } else if (ItemStack.isSameItemSameComponents(merged, local)) {
                    merged.grow(local.getCount());
                } else { // Cargo that differs from the first one found is not merged and gets dropped.
                    drop(pos, local);
                }
            }
            // Other cells are emptied, including those whose cargo was just dropped; the
            // controller's stack is overwritten below.
            if (be != controller && !local.isEmpty()) {
                be.setCargo(ItemStack.EMPTY);
            }
            // If any single cell is covered, the whole assembly ends up covered.
            mergedCover |= be.covered();
        }

        if (!merged.isEmpty() && merged.getCount() > capacity()) {
            // split takes the excess out of merged and returns it. Example: length 4 gives
            // capacity 160, so a merged stack of 200 drops 40 and keeps 160.
            drop(controller.getBlockPos(), merged.split(merged.getCount() - capacity())); // What the car can't hold is dropped.
        }
        controller.setCargo(merged);
        setCovered(mergedCover);
    }

    private void drop(BlockPos pos, ItemStack stack) {
        Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
    }

    /**
     * Returns how many items were taken but leaves the offered stack unchanged, so the caller must
     * shrink it. Example: with 150 sand stored and capacity 160, an offer of 32 sand accepts 10.
     * Stored cargo of another kind or other components accepts nothing.
     */
    public int insert(ItemStack offered) {
        if (controller == null) {
            return 0;
        }

        ItemStack cargo = controller.cargo();
        if (!cargo.isEmpty() && !ItemStack.isSameItemSameComponents(cargo, offered)) {
            return 0;
        }

        int accepted = Math.min(offered.getCount(), capacity() - cargo.getCount());
        if (accepted <= 0) {
            return 0;
        }

        ItemStack result = cargo.isEmpty() ? offered.copy() : cargo.copy();
        result.setCount(cargo.getCount() + accepted);
        controller.setCargo(result);
        return accepted;
    }

    public ItemStack extract(int maximum) {
        if (controller == null) {
            return ItemStack.EMPTY;
        }

        ItemStack cargo = controller.cargo();
        if (cargo.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // The stored stack is copied and shrunk rather than changed in place, and the controller
        // is given the copy.
        ItemStack result = cargo.copyWithCount(Math.min(maximum, cargo.getCount()));
        ItemStack remainder = cargo.copy();
        remainder.shrink(result.getCount());
        controller.setCargo(remainder);
        return result;
    }

    /**
     * The volume check holds only when each position in the bounding box is either a cell or
     * enclosed air. Example: a 3×3×5 box needs 45 such positions.
     */
    public boolean valid() {
        if (controller == null || cells.isEmpty()) {
            return false;
        }

        Dimensions dimensions = dimensions();
        return dimensions.valid() && cargoCells.size() == dimensions.volume();
    }

    public Component status() {
        ItemStack cargo = cargo();
        Component material = cargo.isEmpty()
                ? Component.translatable("message.create_bulk_logistics.empty")
                : cargo.getHoverName();

        // The arguments are, in order: cell count, material name, item count and capacity.
        return Component.translatable(
                valid() ? "message.create_bulk_logistics.status_valid"
                        : "message.create_bulk_logistics.status_invalid",
                cells.size(),
                material,
                cargo.getCount(),
                capacity()
        );
    }

    public ItemStack cargo() {
        return controller == null ? ItemStack.EMPTY : controller.cargo();
    }

    public boolean covered() {
        return controller != null && controller.covered();
    }

    /**
     * The flag is written to the block entity of every cell, not just the controller's, so all
     * cells agree.
     */
    public void setCovered(boolean covered) {
        if (controller == null) {
            return;
        }
        for (BlockPos pos : cells) {
            if (level.getBlockEntity(pos) instanceof HopperCellBlockEntity be) {
                be.setCovered(covered);
            }
        }
    }

    public int length() {
        return dimensions().length();
    }

    /**
     * 40 items per block of length, measured from the bounding box even when the shape is not
     * valid. Example: length 6 gives 240, and an empty assembly gives 0.
     */
    public int capacity() {
        return Math.max(0, length() * CAPACITY_PER_LENGTH);
    }

    public List<BlockPos> cells() {
        return List.copyOf(cells);
    }

    Level level() {
        return level;
    }

    public List<BlockPos> cargoCells() {
        return List.copyOf(cargoCells);
    }

    public boolean containsCargoSpace(BlockPos pos) {
        return cargoCells.contains(pos);
    }

    /**
     * Returns Integer.MAX_VALUE when there are no cells.
     */
    public int minimumY() {
        int minimum = Integer.MAX_VALUE;
        for (BlockPos pos : cells) {
            minimum = Math.min(minimum, pos.getY());
        }
        return minimum;
    }

    /**
     * Accepts falling blocks, blocks tagged as bulk materials, and five listed dirt-like blocks.
     * Any item that is not a BlockItem is refused.
     */
    public static boolean isSupported(ItemStack stack) {
        if (stack.getItem() instanceof BlockItem blockItem) {
            Block block = blockItem.getBlock();
            return block instanceof FallingBlock
                    || block.builtInRegistryHolder().is(AllTags.BULK_MATERIALS)
                    || block == Blocks.DIRT
                    || block == Blocks.COARSE_DIRT
                    || block == Blocks.ROOTED_DIRT
                    || block == Blocks.PODZOL
                    || block == Blocks.MUD;
        }
        return false;
    }

    /**
     * Scales the amount to 0–44 pixels with integer division, which rounds down. Example: 80 items
     * in 160 capacity gives 80 × 44 / 160 = 22.
     */
    public int fillPixels(int amount) {
        int capacity = capacity();
        if (capacity <= 0) {
            return 0;
        }
        int clamped = Math.min(capacity, Math.max(0, amount));
        return clamped * MAX_FILL_PIXELS / capacity;
    }

    private Dimensions dimensions() {
        if (cells.isEmpty()) {
            return new Dimensions(0, 0, 0);
        }

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos p : cells) {
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minY = Math.min(minY, p.getY());
            maxY = Math.max(maxY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxZ = Math.max(maxZ, p.getZ());
        }
        return new Dimensions(maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1);
    }

    /**
     * Width and length are the shorter and longer horizontal extents, so an assembly runs the same
     * way along X or Z; y is the height.
     */
    private record Dimensions(int x, int y, int z) {
        int width() {
            return Math.min(x, z);
        }

        int length() {
            return Math.max(x, z);
        }

        int volume() {
            return x * y * z;
        }

        boolean valid() {
            return width() == 3 && y == 3 && length() >= MIN_LENGTH && length() <= MAX_LENGTH;
        }
    }

    /**
     * Within each layer, flood-fills every air region in the bounding box using only horizontal
     * steps. A region is added as cargo space only if it never steps past the box edge and never
     * touches a block that is neither air nor a cell.
     */
    private static Set<BlockPos> findCargoCells(LevelReader level, List<BlockPos> cells) {
        Set<BlockPos> physical = new HashSet<>(cells);
        Set<BlockPos> cargo = new HashSet<>(physical);
        if (cells.isEmpty()) {
            return cargo;
        }

        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos p : cells) {
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minY = Math.min(minY, p.getY());
            maxY = Math.max(maxY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxZ = Math.max(maxZ, p.getZ());
        }

        // Shared across seeds, so each air region is filled once even though many seeds lie inside
        // it.
        Set<BlockPos> visitedAir = new HashSet<>();
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos seed = new BlockPos(x, y, z);
                    if (visitedAir.contains(seed) || physical.contains(seed) || !level.getBlockState(seed).isAir()) {
                        continue;
                    }

                    Set<BlockPos> region = new HashSet<>();
                    ArrayDeque<BlockPos> open = new ArrayDeque<>();
                    boolean enclosed = true;
                    open.add(seed);

                    while (!open.isEmpty()) {
                        BlockPos air = open.removeFirst();
                        // add returns false for a position that was queued twice before it was
                        // processed.
                        if (!region.add(air)) {
                            continue;
                        }
                        visitedAir.add(air);

                        for (Direction direction : Direction.Plane.HORIZONTAL) {
                            BlockPos neighbor = air.relative(direction);
                            // Reaching past the box edge means the air connects to the outside, so
                            // the region is open.
                            if (neighbor.getX() < minX || neighbor.getX() > maxX
                                    || neighbor.getZ() < minZ || neighbor.getZ() > maxZ) {
                                enclosed = false;
                                continue;
                            }
                            if (physical.contains(neighbor)) {
                                continue;
                            }
                            if (level.getBlockState(neighbor).isAir()) {
                                if (!region.contains(neighbor)) {
                                    open.addLast(neighbor);
                                }
                            } else {
                                enclosed = false;
                            }
                        }
                    }

                    if (enclosed) {
                        cargo.addAll(region);
                    }
                }
            }
        }

        return cargo;
    }
}
