/*
 * Handles hopper cells carried inside a Create contraption and stores their cargo in the NBT of
 * the contraption's StructureBlockInfo entries. scan flood-fills face-connected cell blocks from
 * an origin and sorts them by packed position; the first becomes the controller. Only the
 * controller's tag holds Material and Amount, while Covered is written to every cell. reconcile
 * gathers cargo and cover flags spread over the cells into that layout and drops mismatched or
 * excess items beside the contraption entity. insert, extract and cargo then read and rewrite the
 * controller's tag, with capacity scaled by the longer horizontal extent.
 */
package com.bravaro.createbulklogistics.content.hopper;

import com.simibubi.create.content.contraptions.Contraption;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;

public final class MountedHopperAssembly {
    /**
     * The scan loop stops once this many cells are found, so a larger connected group is cut off.
     */
    private static final int SCAN_LIMIT = 4096;

    private final Contraption contraption;
    private final HolderLookup.Provider registries;
    private final List<BlockPos> cells;
    /**
     * Cells plus horizontally enclosed air pockets, computed once in the constructor; valid()
     * needs this set to fill the bounding box.
     */
    private final Set<BlockPos> cargoCells;
    /**
     * The lowest cell in packed-position order, or null when the origin was not a cell and no
     * cells were found.
     */
    private final BlockPos controller;

    private MountedHopperAssembly(Contraption contraption, HolderLookup.Provider registries, List<BlockPos> cells) {
        this.contraption = contraption;
        this.registries = registries;
        this.cells = cells;
        this.cargoCells = findCargoCells(contraption.getBlocks(), cells);
        this.controller = cells.isEmpty() ? null : cells.getFirst();
    }

    public static MountedHopperAssembly scan(Contraption contraption, BlockPos origin, HolderLookup.Provider registries) {
        Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = contraption.getBlocks();
        Set<BlockPos> found = new HashSet<>();
        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        open.add(origin.immutable());

        while (!open.isEmpty() && found.size() < SCAN_LIMIT) {
            BlockPos next = open.removeFirst();
            // A position can be queued more than once, because found is only updated when a
            // position is taken off the queue; this check drops the repeats. It also yields an
            // empty result when the origin is not a cell.
            if (found.contains(next) || !isCell(blocks.get(next))) continue;
            found.add(next);
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = next.relative(direction);
                if (!found.contains(neighbor) && isCell(blocks.get(neighbor))) open.addLast(neighbor.immutable());
            }
        }

        List<BlockPos> sorted = new ArrayList<>(found);
        // Sorting by packed position makes the controller the same no matter which cell the scan
        // started from or how the HashSet iterates.
        sorted.sort(Comparator.comparingLong(BlockPos::asLong));
        return new MountedHopperAssembly(contraption, registries, sorted);
    }

    /**
     * Example: cells holding 10 stone, 5 stone and 3 dirt merge to 15 stone, and the dirt is
     * dropped at its own cell. The cover flag becomes true if any cell had it set.
     */
    public void reconcile() {
        if (controller == null) return;
        ItemStack merged = ItemStack.EMPTY;
        boolean mergedCover = false;
        for (BlockPos pos : cells) {
            ItemStack local = readCargo(contraption.getBlocks().get(pos));
            if (!local.isEmpty()) {
                if (merged.isEmpty()) merged = local.copy();
                else if (ItemStack.isSameItemSameComponents(merged, local)) merged.grow(local.getCount());
                else dropBesideTrain(pos, local); // Cargo that differs from the first one found is not merged.
            }
            mergedCover |= readCovered(contraption.getBlocks().get(pos));
        }
        // split removes the excess from merged and returns it: with capacity 96 and 100 merged, 4
        // are dropped at the controller and 96 remain.
        if (merged.getCount() > capacity()) dropBesideTrain(controller, merged.split(merged.getCount() - capacity()));
        setCargo(merged);
        setCovered(mergedCover);
    }

    /**
     * Returns how many items were accepted. The offered stack itself is only copied, never
     * changed. With 90 stored, capacity 96 and 10 offered, 6 are taken; a different item or a full
     * hopper takes 0.
     */
    public int insert(ItemStack offered) {
        if (controller == null) return 0;
        ItemStack cargo = cargo();
        if (!cargo.isEmpty() && !ItemStack.isSameItemSameComponents(cargo, offered)) return 0;
        int accepted = Math.min(offered.getCount(), capacity() - cargo.getCount());
        if (accepted <= 0) return 0;
        // When empty, the offered stack is the template, so its components carry into the stored
        // cargo.
        ItemStack result = cargo.isEmpty() ? offered.copy() : cargo.copy();
        result.setCount(cargo.getCount() + accepted);
        setCargo(result);
        return accepted;
    }

    public ItemStack extract(int maximum) {
        ItemStack cargo = cargo();
        if (cargo.isEmpty()) return ItemStack.EMPTY;
        // Takes at most the stored count; the rest is written back, and an empty remainder clears
        // Material and Amount through setCargo.
        ItemStack result = cargo.copyWithCount(Math.min(maximum, cargo.getCount()));
        ItemStack remainder = cargo.copy();
        remainder.shrink(result.getCount());
        setCargo(remainder);
        return result;
    }

    /**
     * Every cell gets a new StructureBlockInfo with a copied tag, with Material and Amount removed
     * everywhere. Only the controller then gets a one-item Material and an Amount clamped to
     * capacity.
     */
    public void setCargo(ItemStack cargo) {
        if (controller == null) return;
        for (BlockPos pos : cells) {
            StructureTemplate.StructureBlockInfo old = contraption.getBlocks().get(pos);
            if (old == null) continue;
            CompoundTag tag = old.nbt() == null ? new CompoundTag() : old.nbt().copy();
            tag.remove("Material");
            tag.remove("Amount");
            if (pos.equals(controller) && !cargo.isEmpty()) {
                tag.put("Material", cargo.copyWithCount(1).save(registries));
                tag.putInt("Amount", Math.min(capacity(), cargo.getCount()));
            }
            contraption.getBlocks().put(pos, new StructureTemplate.StructureBlockInfo(old.pos(), old.state(), tag));
        }
    }

    public ItemStack cargo() {
        // Cargo is read from the controller alone; stray values on other cells are ignored until
        // reconcile merges them.
        return controller == null ? ItemStack.EMPTY : readCargo(contraption.getBlocks().get(controller));
    }

    public boolean covered() {
        return controller != null && readCovered(contraption.getBlocks().get(controller));
    }

    /**
     * A false cover is stored by removing the key, which readCovered treats as false.
     */
    public void setCovered(boolean covered) {
        if (controller == null) return;
        for (BlockPos pos : cells) {
            StructureTemplate.StructureBlockInfo old = contraption.getBlocks().get(pos);
            if (old == null) continue;
            CompoundTag tag = old.nbt() == null ? new CompoundTag() : old.nbt().copy();
            tag.remove("Covered");
            if (covered) tag.putBoolean("Covered", true);
            contraption.getBlocks().put(pos, new StructureTemplate.StructureBlockInfo(old.pos(), old.state(), tag));
        }
    }

    public boolean valid() {
        if (controller == null || cells.isEmpty()) return false;
        Bounds bounds = bounds();
        int x = bounds.maxX - bounds.minX + 1;
        int y = bounds.maxY - bounds.minY + 1;
        int z = bounds.maxZ - bounds.minZ + 1;
        int width = Math.min(x, z);
        int length = Math.max(x, z);
        // Needs a 3-high, 3-wide box whose length lies within the HopperAssembly limits, and every
        // box position must be a cell or an enclosed air pocket. A 3×3×5 box therefore needs 45
        // cargo positions.
        return y == 3 && width == 3 && length >= HopperAssembly.MIN_LENGTH && length <= HopperAssembly.MAX_LENGTH && cargoCells.size() == x * y * z;
    }

    public Component status() {
        ItemStack cargo = cargo();
        Component material = cargo.isEmpty() ? Component.translatable("message.create_bulk_logistics.empty") : cargo.getHoverName();
        // The translation arguments, in order, are cell count, material name, stored count and
        // capacity.
        return Component.translatable(valid()
                    ? "message.create_bulk_logistics.status_valid"
                    : "message.create_bulk_logistics.status_invalid",
                cells.size(), material, cargo.getCount(), capacity());
    }

    public List<BlockPos> cells() {
        // Returns a copy, so callers cannot change the internal list.
        return List.copyOf(cells);
    }

    public BlockPos controller() {
        return controller;
    }

    public int length() {
        if (cells.isEmpty()) return 0;
        Bounds bounds = bounds();
        // The longer horizontal side: x 10 to 14 and z 0 to 2 give length 5.
        return Math.max(bounds.maxX - bounds.minX + 1, bounds.maxZ - bounds.minZ + 1);
    }

    public int capacity() {
        return length() * HopperAssembly.CAPACITY_PER_LENGTH;
    }

    public int fillPixels(int amount) {
        int capacity = capacity();
        if (capacity <= 0) return 0;
        // Clamps the amount to 0 through capacity and scales it to MAX_FILL_PIXELS, rounding down:
        // half the capacity gives half the maximum pixels, floored.
        return Math.min(capacity, Math.max(0, amount)) * HopperAssembly.MAX_FILL_PIXELS / capacity;
    }

    public int minimumY() {
        int minimum = Integer.MAX_VALUE;
        for (BlockPos pos : cells) minimum = Math.min(minimum, pos.getY());
        // With no cells this returns Integer.MAX_VALUE.
        return minimum;
    }

    private ItemStack readCargo(StructureTemplate.StructureBlockInfo info) {
        // A missing Material gives empty. A negative Amount is treated as 0, and a zero amount
        // also gives empty.
        if (info == null || info.nbt() == null || !info.nbt().contains("Material")) return ItemStack.EMPTY;
        ItemStack material = ItemStack.parseOptional(registries, info.nbt().getCompound("Material"));
        int amount = material.isEmpty() ? 0 : Math.max(0, info.nbt().getInt("Amount"));
        return amount == 0 ? ItemStack.EMPTY : material.copyWithCount(amount);
    }

    private void dropBesideTrain(BlockPos pos, ItemStack stack) {
        // Converts the cell centre from contraption-local to world coordinates at partial tick 1
        // before spawning the item.
        Vec3 at = contraption.entity.toGlobalVector(Vec3.atCenterOf(pos), 1);
        Containers.dropItemStack(contraption.entity.level(), at.x, at.y, at.z, stack);
    }

    private static boolean readCovered(StructureTemplate.StructureBlockInfo info) {
        return info != null && info.nbt() != null && info.nbt().getBoolean("Covered");
    }

    private Bounds bounds() {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos p : cells) {
            minX = Math.min(minX, p.getX()); maxX = Math.max(maxX, p.getX());
            minY = Math.min(minY, p.getY()); maxY = Math.max(maxY, p.getY());
            minZ = Math.min(minZ, p.getZ()); maxZ = Math.max(maxZ, p.getZ());
        }
        return new Bounds(minX, minY, minZ, maxX, maxY, maxZ);
    }

    private record Bounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    }

    private static boolean isCell(StructureTemplate.StructureBlockInfo info) {
        return info != null && info.state().getBlock() instanceof HopperCellBlock;
    }

    private static boolean isAir(Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks, BlockPos pos) {
        StructureTemplate.StructureBlockInfo info = blocks.get(pos);
        // Positions absent from the contraption's block map count as air.
        return info == null || info.state().isAir();
    }

    // Cells plus air pockets that are horizontally enclosed by cells within the bounding box.
    private static Set<BlockPos> findCargoCells(Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks, List<BlockPos> cells) {
        Set<BlockPos> physical = new HashSet<>(cells);
        Set<BlockPos> cargo = new HashSet<>(physical);
        // With no cells there is no bounding box, so the empty copy is returned.
        if (cells.isEmpty()) return cargo;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos p : cells) { minX = Math.min(minX, p.getX()); maxX = Math.max(maxX, p.getX()); minY = Math.min(minY, p.getY()); maxY = Math.max(maxY, p.getY()); minZ = Math.min(minZ, p.getZ()); maxZ = Math.max(maxZ, p.getZ()); }
        Set<BlockPos> visitedAir = new HashSet<>();
        // Each unvisited air position in the box seeds a flood fill that stays on its own y level.
        // A region counts as enclosed only if it never steps past the box's x/z edges and never
        // touches a non-air block that is not a cell. For example, air at the centre of a 3×3 ring
        // of cells is kept, while air on the box edge leaks out and is rejected.
        for (int y = minY; y <= maxY; y++) for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
            BlockPos seed = new BlockPos(x, y, z);
            if (visitedAir.contains(seed) || physical.contains(seed) || !isAir(blocks, seed)) continue;
            Set<BlockPos> region = new HashSet<>(); ArrayDeque<BlockPos> open = new ArrayDeque<>(); boolean enclosed = true; open.add(seed);
            while (!open.isEmpty()) {
                // If add returns false, the position was already expanded from another path.
                BlockPos air = open.removeFirst(); if (!region.add(air)) continue; visitedAir.add(air);
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    BlockPos neighbor = air.relative(direction);
                    if (neighbor.getX() < minX || neighbor.getX() > maxX || neighbor.getZ() < minZ || neighbor.getZ() > maxZ) { enclosed = false; continue; }
                    if (physical.contains(neighbor)) continue;
                    // Air neighbours join the fill; any other non-cell block marks the region as
                    // open.
                    if (isAir(blocks, neighbor)) { if (!region.contains(neighbor)) open.addLast(neighbor); }
                    else enclosed = false;
                }
            }
            if (enclosed) cargo.addAll(region);
        }
        return cargo;
    }
}
