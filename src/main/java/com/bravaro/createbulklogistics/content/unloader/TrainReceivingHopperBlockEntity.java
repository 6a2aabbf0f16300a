/*
 * Unloads hopper cars into this receiving block. Once a second, unless a neighbouring redstone
 * signal disables it, serverTick calls unloadMountedTrain. That method looks for a stopped
 * carriage whose lowest fitting discharge gate hangs over the block, checks the gate's cell and
 * the mounted hopper assembly, moves up to nine items into the connected receivers found by
 * TrainReceivingHopperAssembly.scan, and syncs the car's new cargo to clients. The result is kept
 * as a ReceiverStatus, saved with the seven-slot inventory and shown through displayStatus. The
 * item capability exposes the connected receivers as one extract-only handler, while insertLocal
 * and extractLocal work on this block's own slots.
 */
package com.bravaro.createbulklogistics.content.unloader;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.CreateBulkLogisticsConfig;
import com.bravaro.createbulklogistics.content.hopper.HopperCellMovingInteraction;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperAssembly;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperSyncPayload;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Receives the cargo of a stopped hopper car through the discharge gate mounted above it. */
public class TrainReceivingHopperBlockEntity extends BlockEntity {

    /**
     * Outcome of the last operation. displayStatus turns the lower-cased name into a translation
     * key, so WAITING_CARGO becomes display_source.create_bulk_logistics.receiver_waiting_cargo,
     * and the same name is what gets saved.
     */
    public enum ReceiverStatus {
        NO_TRAIN,
        WAITING_CARGO,
        DISABLED,
        WORKING,
        FULL,
        BLOCKED
    }
    private static final int SEARCH_HEIGHT = 6;
    /**
     * Upper bound on items moved per operation; with one operation every 20 ticks that is nine
     * items a second.
     */
    private static final int MATERIALS_PER_SECOND = 9;

    /**
     * This receiver's own storage; each content change marks the block entity dirty so it gets
     * saved.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(7) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };
    private ReceiverStatus receiverStatus = ReceiverStatus.NO_TRAIN;

    public TrainReceivingHopperBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public TrainReceivingHopperBlockEntity(BlockPos pos, BlockState state) {
        this(AllBlockEntityTypes.TRAIN_RECEIVING_HOPPER.get(), pos, state);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The capability returns the combined output of the connected receivers, not this block's
        // inventory, and ignores the side it is asked for.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                AllBlockEntityTypes.TRAIN_RECEIVING_HOPPER.get(),
                (blockEntity, side) -> blockEntity.assemblyOutput());
    }

    // Pipes and funnels see every slot of the connected receivers; nothing is pushed in from outside.
    private IItemHandler assemblyOutput() {
        return new IItemHandler() {
            // Rescanned on every call, so the view follows receivers added or removed between
            // calls; without a level it is empty.
            private TrainReceivingHopperAssembly assembly() {
                return level == null ? TrainReceivingHopperAssembly.empty() : TrainReceivingHopperAssembly.scan(level, worldPosition);
            }

            @Override public int getSlots() { return assembly().slots(); }
            @Override public ItemStack getStackInSlot(int slot) { return assembly().stackInSlot(slot); }
            // Insertion hands the whole stack back and isItemValid says false, so this handler
            // only gives items out.
            @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
            @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return assembly().extractSlot(slot, amount, simulate);
            }
            @Override public int getSlotLimit(int slot) { return 64; }
            @Override public boolean isItemValid(int slot, ItemStack stack) { return false; }
        };
    }

    public IItemHandler inventory() {
        return inventory;
    }

    public int localItemCount() {
        int total = 0;
        for (int slot = 0; slot < inventory.getSlots(); slot++) total += inventory.getStackInSlot(slot).getCount();
        return total;
    }

    /**
     * Fills slots first-fit in index order and returns what did not fit, stopping once nothing is
     * left; with simulate true no slot changes.
     */
    public ItemStack insertLocal(ItemStack stack, boolean simulate) {
        ItemStack remainder = stack;
        for (int slot = 0; slot < inventory.getSlots() && !remainder.isEmpty(); slot++) {
            remainder = inventory.insertItem(slot, remainder, simulate);
        }
        return remainder;
    }

    /**
     * Takes only from the lowest-index non-empty slot, so a call may return fewer than maximum
     * even when later slots hold more; empty storage gives EMPTY.
     */
    public ItemStack extractLocal(int maximum, boolean simulate) {
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            if (!inventory.getStackInSlot(slot).isEmpty()) return inventory.extractItem(slot, maximum, simulate);
        }
        return ItemStack.EMPTY;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TrainReceivingHopperBlockEntity receiver) {
        // The redstone check runs every tick, before the once-a-second gate, so a powered receiver
        // shows DISABLED at once and never unloads.
        if (receiver.isRedstoneDisabled()) {
            receiver.setReceiverStatus(ReceiverStatus.DISABLED);
            return;
        }
        // Operate once per second, staggered by position
        if (Math.floorMod(level.getGameTime() + pos.asLong(), 20) != 0) return;
        // Reached only when (game time + packed position) mod 20 is 0, with floorMod keeping
        // negative packed positions in range; a position whose packed value is 7 mod 20 operates
        // when game time is 13 mod 20.
        receiver.setReceiverStatus(receiver.unloadMountedTrain(level, pos, state));
    }

    private ReceiverStatus unloadMountedTrain(Level level, BlockPos receiverPos, BlockState state) {
        // A 3x3 column centred on the receiver, from one block above it up to SEARCH_HEIGHT blocks
        // higher.
        AABB search = new AABB(receiverPos.getX() - 1, receiverPos.getY() + 1, receiverPos.getZ() - 1,
                receiverPos.getX() + 2, receiverPos.getY() + 1 + SEARCH_HEIGHT, receiverPos.getZ() + 2);
        Vec3 receiverCenter = Vec3.atCenterOf(receiverPos);
        // Stays NO_TRAIN unless a carriage's assembly is invalid; each other result returns from
        // inside the loop.
        ReceiverStatus status = ReceiverStatus.NO_TRAIN;
        for (CarriageContraptionEntity entity : level.getEntitiesOfClass(CarriageContraptionEntity.class, search)) {
            // Moving trains are skipped, so unloading only happens while a carriage is stopped at
            // a station.
            if (!HopperCellMovingInteraction.isStoppedAtStation(entity)) continue;

            Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = entity.getContraption().getBlocks();
            BlockPos gatePos = null;
            double bestVertical = Double.MAX_VALUE;
            for (Map.Entry<BlockPos, StructureTemplate.StructureBlockInfo> entry : blocks.entrySet()) {
                if (!(entry.getValue().state().getBlock() instanceof DischargeGateBlock)) continue;
                // Contraption-local block centres are mapped to world coordinates with a partial
                // tick of 1.
                Vec3 global = entity.toGlobalVector(Vec3.atCenterOf(entry.getKey()), 1.0F);
                double vertical = global.y - receiverCenter.y;
                double deltaX = global.x - receiverCenter.x;
                double deltaZ = global.z - receiverCenter.z;
                // The gate centre must sit more than 0.25 and at most 6.5 above the receiver
                // centre and within 0.75 horizontally, and the lowest such gate wins: a horizontal
                // offset of 0.5 gives 0.25 <= 0.5625 and counts, while 0.8 gives 0.64 and does
                // not.
                if (vertical > 0.25D && vertical <= 6.5D && deltaX * deltaX + deltaZ * deltaZ <= 0.75D * 0.75D
                        && vertical < bestVertical) {
                    gatePos = entry.getKey();
                    bestVertical = vertical;
                }
            }
            // A carriage with no gate over the receiver leaves the status unchanged and the next
            // carriage is tried.
            if (gatePos == null) continue;

            // The gate only opens into a hopper cell of its own colour directly above it
            BlockPos cellPos = gatePos.above();
            // The cast holds because only DischargeGateBlock entries were picked; cellPos is one
            // block above the gate in contraption-local coordinates.
            DischargeGateBlock gate = (DischargeGateBlock) blocks.get(gatePos).state().getBlock();
            StructureTemplate.StructureBlockInfo cell = blocks.get(cellPos);
            // A missing or mismatching cell ends the whole search with BLOCKED, without trying
            // other carriages.
            if (cell == null || !gate.matches(cell.state())) return ReceiverStatus.BLOCKED;

            MountedHopperAssembly assembly = MountedHopperAssembly.scan(entity.getContraption(), cellPos,
                    level.registryAccess());
            assembly.reconcile();
            // An invalid assembly is remembered as BLOCKED, but later carriages still get a
            // chance.
            if (!assembly.valid()) {
                status = ReceiverStatus.BLOCKED;
                continue;
            }
            if (assembly.covered()) return ReceiverStatus.BLOCKED;
            ItemStack cargo = assembly.cargo();
            if (cargo.isEmpty()) return ReceiverStatus.WAITING_CARGO;

            // Cargo of 40 items gives 9, and cargo of 4 gives 4.
            int amount = Math.min(MATERIALS_PER_SECOND, cargo.getCount());
            boolean creative = state.is(AllBlocks.CREATIVE_TRAIN_RECEIVING_HOPPER.get());
            TrainReceivingHopperAssembly receivers = TrainReceivingHopperAssembly.scan(level, receiverPos);
            if (!creative) {
                // The creative receiver voids what it takes
                amount = receivers.roomFor(cargo, amount);
                // For a non-creative receiver the amount is cut to what the connected receivers
                // can take: with cargo of 40 and room for 5, five move, and with no room the
                // result is FULL.
                if (amount <= 0) return ReceiverStatus.FULL;
            }
            ItemStack received = assembly.extract(amount);
            // The extracted stack is inserted for real here; the creative receiver drops it
            // instead.
            if (!creative) receivers.insert(received, false);
            // Applies the reduced cargo to the carried cell and syncs it to clients.
            MountedHopperSyncPayload.applyAndSync(entity, cellPos, assembly.cargo());
            playOperatingSound();
            // Only one carriage is unloaded per operation.
            return ReceiverStatus.WORKING;
        }
        return status;
    }

    public boolean isRedstoneDisabled() {
        // Any redstone signal reaching the block's position disables it; without a level the block
        // counts as enabled.
        return level != null && level.hasNeighborSignal(worldPosition);
    }

    private void setReceiverStatus(ReceiverStatus status) {
        // Unchanged statuses return early, so the block is marked for saving only when the status
        // really changes.
        if (receiverStatus == status) return;
        receiverStatus = status;
        setChanged();
    }

    public Component displayStatus() {
        return Component.translatable(
                "display_source.create_bulk_logistics.receiver_" + receiverStatus.name().toLowerCase(Locale.ROOT));
    }

    private void playOperatingSound() {
        // Silent when the industrial sounds option is off; the volume comes from config and the
        // pitch is fixed at 0.72.
        if (level == null || !CreateBulkLogisticsConfig.INDUSTRIAL_SOUNDS.get()) return;
        level.playSound(null, worldPosition, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS,
                CreateBulkLogisticsConfig.INDUSTRIAL_SOUND_VOLUME.get().floatValue(), 0.72F);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The keys Inventory and ReceiverStatus must match those read in loadAdditional.
        tag.put("Inventory", inventory.serializeNBT(registries));
        tag.putString("ReceiverStatus", receiverStatus.name());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        try {
            // A missing or unknown status name makes valueOf throw, and the receiver falls back to
            // NO_TRAIN rather than failing the load.
            receiverStatus = ReceiverStatus.valueOf(tag.getString("ReceiverStatus"));
        } catch (IllegalArgumentException ignored) {
            receiverStatus = ReceiverStatus.NO_TRAIN;
        }
    }
}
