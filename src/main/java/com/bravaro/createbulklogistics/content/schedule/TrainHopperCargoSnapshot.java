/*
 * An immutable snapshot of the hopper cargo across a train's carriages in the given level's
 * dimension. It holds the total items, the total capacity, the number of valid hopper assemblies,
 * and a one-item sample of the first non-empty cargo. inspect() walks each carriage's contraption
 * blocks and scans a MountedHopperAssembly from each hopper cell not already covered. It
 * reconciles that assembly and adds its figures to the totals. percent() turns the totals into the
 * fill level that schedule conditions compare against.
 */
package com.bravaro.createbulklogistics.content.schedule;

import com.bravaro.createbulklogistics.content.hopper.HopperCellBlock;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperAssembly;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;
import com.simibubi.create.content.trains.entity.Train;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record TrainHopperCargoSnapshot(int amount, int capacity, int cars, ItemStack material) {
    public static TrainHopperCargoSnapshot inspect(Level level, Train train) {
        int amount = 0;
        int capacity = 0;
        int cars = 0;
        ItemStack material = ItemStack.EMPTY;
        for (Carriage carriage : train.carriages) {
            Carriage.DimensionalCarriageEntity dimensional = carriage.getDimensionalIfPresent(level.dimension());
            // Carriages with no presence in this dimension add nothing to the totals.
            if (dimensional == null) {
                continue;
            }
            CarriageContraptionEntity entity = dimensional.entity.get();
            if (entity == null || entity.getContraption() == null) {
                continue;
            }
            // The visited set is kept per contraption, since the positions are keys of this
            // contraption's own block map.
            Set<BlockPos> visited = new HashSet<>();
            for (var block : entity.getContraption().getBlocks().entrySet()) {
                if (visited.contains(block.getKey()) || !(block.getValue().state().getBlock() instanceof HopperCellBlock)) {
                    continue;
                }
                MountedHopperAssembly assembly = MountedHopperAssembly.scan(entity.getContraption(), block.getKey(), level.registryAccess());
                // Cells are marked before the validity check, so an invalid multi-cell assembly is
                // scanned once rather than once per cell.
                visited.addAll(assembly.cells());
                if (!assembly.valid()) {
                    continue;
                }
                assembly.reconcile();
                ItemStack cargo = assembly.cargo();
                amount += cargo.getCount();
                capacity += assembly.capacity();
                // Counts valid assemblies, not carriages, so a carriage holding two separate
                // assemblies adds 2.
                cars++;
                // The sample comes from the first non-empty assembly in iteration order, so mixed
                // cargo types are not reflected.
                if (material.isEmpty() && !cargo.isEmpty()) {
                    material = cargo.copyWithCount(1);
                }
            }
        }
        return new TrainHopperCargoSnapshot(amount, capacity, cars, material);
    }

    public int percent() {
        // Integer division truncates, so 300 of 448 gives 30000 / 448 = 66. Zero capacity gives 0,
        // and the result is capped at 100.
        return capacity <= 0 ? 0 : Math.min(100, amount * 100 / capacity);
    }
}
