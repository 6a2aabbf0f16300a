/*
 * Fills hopper cells below a multiblock loader with material from six slots, running once per
 * second on the server. It tries a stopped train carriage first, then a column of world cells
 * beneath the loader. The controller entity owns the slots and exposes them both as a `Container`
 * and through an item-handler capability that every member block routes to the controller. In
 * creative mode the slots act as filters: up to nine items move per second and nothing is
 * consumed. In survival mode, one input item becomes four cargo. The resulting status is stored,
 * saved to NBT and pushed to clients through block updates.
 */
package com.bravaro.createbulklogistics.content.loader;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.CreateBulkLogisticsConfig;
import com.bravaro.createbulklogistics.content.hopper.HopperAssembly;
import com.bravaro.createbulklogistics.content.hopper.HopperCellBlock;
import com.bravaro.createbulklogistics.content.hopper.HopperCellMovingInteraction;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperAssembly;
import com.bravaro.createbulklogistics.content.hopper.MountedHopperSyncPayload;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class PlaceholderSandHopperBlockEntity extends KineticBlockEntity implements Container {

    /**
     * Set by `serverTick` and `fillMountedTrain`, saved by name in `write`, and turned into a
     * translation key by `displayStatus` from the lowercased name.
     */
    public enum LoaderStatus {
        NO_TRAIN,
        WAITING_INPUT,
        NO_POWER,
        DISABLED,
        WORKING,
        FULL,
        BLOCKED
    }
    /**
     * Deepest block below the loader scanned for a world cell; also how far below the loader the
     * train search box reaches.
     */
    private static final int SEARCH_DEPTH = 6;
    /**
     * Creative batch size per operation; operations run once every 20 ticks, so this is also a
     * per-second rate.
     */
    private static final int MATERIALS_PER_SECOND = 9;
    /**
     * Survival ratio of cargo per input item; `transferAmount` offers exactly this many and
     * `consumeInput` spends an input only when exactly this many were accepted.
     */
    private static final int SURVIVAL_OUTPUT_PER_INPUT = 4;
    /**
     * Base particles per material unit per second, before the config multiplier is applied.
     */
    private static final int PARTICLES_PER_MATERIAL = 40;

    /**
     * Six slots holding real input in survival, consumed as cargo is made, and single-item filters
     * in creative, where `getMaxStackSize` is 1.
     */
    private final NonNullList<ItemStack> filters = NonNullList.withSize(6, ItemStack.EMPTY);
    /**
     * Wraps this container so the capability sees the same six slots that `getItem` and `setItem`
     * use.
     */
    private final IItemHandler inputHandler = new InvWrapper(this);
    /**
     * Particle stream state, written by `activateParticles` and counted down one tick at a time by
     * `emitParticles`.
     */
    private BlockState activeParticleState = Blocks.AIR.defaultBlockState();
    private int activeParticleTicks;
    private int activeParticlesPerTick;
    private double activeParticleFloorY;
    private LoaderStatus loaderStatus = LoaderStatus.NO_TRAIN;

    public PlaceholderSandHopperBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public PlaceholderSandHopperBlockEntity(BlockPos pos, BlockState state) {
        this(AllBlockEntityTypes.TRAIN_HOPPER.get(), pos, state);
    }

    /**
     * Registers the handler both for the block entity type and for the block. Both lookups resolve
     * the controller and return null for creative hoppers, so automation cannot insert into those.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK,
                AllBlockEntityTypes.TRAIN_HOPPER.get(),
                (blockEntity, side) -> blockEntity.controllerInputHandler());
        event.registerBlock(Capabilities.ItemHandler.BLOCK,
                (level, pos, state, blockEntity, side) -> {
                    // Any member position maps to the controller, so every face of the multiblock
                    // reaches the same slots.
                    BlockPos controller = PlaceholderSandHopperBlock.controllerPos(pos, state);
                    BlockEntity controllerEntity = level.getBlockEntity(controller);
                    return controllerEntity instanceof PlaceholderSandHopperBlockEntity hopper && !hopper.isCreative()
                            ? hopper.inputHandler
                            : null;
                },
                AllBlocks.TRAIN_HOPPER.get());
    }

    /**
     * Returns null before the level is set, when no controller entity is present, or in creative
     * mode.
     */
    private IItemHandler controllerInputHandler() {
        if (level == null) return null;
        BlockPos controllerPos = PlaceholderSandHopperBlock.controllerPos(worldPosition, getBlockState());
        return level.getBlockEntity(controllerPos) instanceof PlaceholderSandHopperBlockEntity controller
                && !controller.isCreative() ? controller.inputHandler : null;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PlaceholderSandHopperBlockEntity hopper) {
        // Particles run before the redstone and power gates, so a stream already started finishes
        // even after the loader is switched off.
        hopper.emitParticles(level, pos, state);
        if (hopper.isRedstoneDisabled()) {
            hopper.setLoaderStatus(LoaderStatus.DISABLED);
            return;
        }
        if (!hopper.isCreative() && !hopper.hasOperatingPower()) {
            hopper.setLoaderStatus(LoaderStatus.NO_POWER);
            return;
        }
        // Operate once per second, staggered by position
        if (Math.floorMod(level.getGameTime() + pos.asLong(), 20) != 0) return;
        // Defaults to `NO_TRAIN`, so the status stays there when no carriage or cell is found
        // below.
        hopper.setLoaderStatus(LoaderStatus.NO_TRAIN);
        // A stopped carriage takes priority; world cells are checked only when no carriage was
        // handled.
        if (hopper.fillMountedTrain(level, pos)) return;

        // Skips air and stops at the first solid block that is not a cell; the `break` at the end
        // means only the first cell found is ever handled.
        for (int distance = 1; distance <= SEARCH_DEPTH; distance++) {
            BlockPos target = pos.below(distance);
            BlockState targetState = level.getBlockState(target);
            if (targetState.isAir()) continue;
            if (!(targetState.getBlock() instanceof HopperCellBlock)) break;

            HopperAssembly assembly = HopperAssembly.scan(level, target);
            // Reconciles before the validity and cover checks so they see the assembly's current
            // layout.
            assembly.reconcile();
            if (!assembly.valid()) {
                hopper.setLoaderStatus(LoaderStatus.BLOCKED);
                break;
            }
            if (assembly.covered()) {
                hopper.setLoaderStatus(LoaderStatus.BLOCKED);
                break;
            }

            ItemStack material = hopper.materialFor(assembly.cargo());
            int transfer = hopper.transferAmount(assembly.cargo(), assembly.capacity());
            // `insert` returns how many it actually accepted, which may be fewer than `transfer`.
            int accepted = !material.isEmpty() && transfer > 0
                    ? assembly.insert(material.copyWithCount(transfer))
                    : 0;
            if (accepted > 0) {
                hopper.consumeInput(material, accepted);
                // The surface is the cell floor, plus two pixels, plus the fill height in pixels,
                // divided by 16. For example, minimum Y 60 and 8 fill pixels give 60 + 0.125 + 0.5
                // = 60.625.
                double fillSurface = assembly.minimumY() + 2.0D / 16.0D
                        + assembly.fillPixels(assembly.cargo().getCount()) / 16.0D;
                hopper.activateParticles(material, fillSurface, accepted, transfer);
                hopper.setLoaderStatus(LoaderStatus.WORKING);
                hopper.playOperatingSound();
            } else if (material.isEmpty()) {
                hopper.setLoaderStatus(LoaderStatus.WAITING_INPUT);
            } else if (transfer <= 0) {
                hopper.setLoaderStatus(LoaderStatus.FULL);
            } else {
                hopper.setLoaderStatus(LoaderStatus.BLOCKED);
            }
            break;
        }
    }

    /**
     * Returns true once a stopped carriage with a reachable cell is handled, which ends this
     * tick's work. Returns false when none is found, and `serverTick` then scans world cells
     * instead.
     */
    private boolean fillMountedTrain(Level level, BlockPos loaderPos) {
        // A 3x3 column centred on the loader, from `SEARCH_DEPTH` blocks below up to the top of
        // the loader block.
        AABB search = new AABB(loaderPos.getX() - 1, loaderPos.getY() - SEARCH_DEPTH, loaderPos.getZ() - 1,
                loaderPos.getX() + 2, loaderPos.getY() + 1, loaderPos.getZ() + 2);
        Vec3 loaderCenter = Vec3.atCenterOf(loaderPos);
        for (CarriageContraptionEntity entity : level.getEntitiesOfClass(CarriageContraptionEntity.class, search)) {
            if (!HopperCellMovingInteraction.isStoppedAtStation(entity)) continue;

            BlockPos bestCell = null;
            double bestVertical = Double.MAX_VALUE;
            for (Map.Entry<BlockPos, StructureTemplate.StructureBlockInfo> entry
                    : entity.getContraption().getBlocks().entrySet()) {
                if (!(entry.getValue().state().getBlock() instanceof HopperCellBlock)) continue;
                Vec3 global = entity.toGlobalVector(Vec3.atCenterOf(entry.getKey()), 1.0F);
                // Positive means the cell's centre lies below the loader's centre, measured in
                // world space after the contraption transform.
                double vertical = loaderCenter.y - global.y;
                double deltaX = global.x - loaderCenter.x;
                double deltaZ = global.z - loaderCenter.z;
                double horizontalSqr = deltaX * deltaX + deltaZ * deltaZ;
                // Accepts cells 0.25 to 6.5 blocks below and within 0.75 horizontally of the
                // loader centre, keeping the smallest drop, which is the highest cell under the
                // loader.
                if (vertical > 0.25D && vertical <= 6.5D && horizontalSqr <= 0.75D * 0.75D
                        && vertical < bestVertical) {
                    bestCell = entry.getKey();
                    bestVertical = vertical;
                }
            }
            if (bestCell == null) continue;

            MountedHopperAssembly assembly = MountedHopperAssembly.scan(entity.getContraption(), bestCell,
                    level.registryAccess());
            assembly.reconcile();
            // An invalid assembly moves on to the next carriage; if none follows, the method
            // returns false with `BLOCKED` already set.
            if (!assembly.valid()) {
                setLoaderStatus(LoaderStatus.BLOCKED);
                continue;
            }
            if (assembly.covered()) {
                setLoaderStatus(LoaderStatus.BLOCKED);
                return true;
            }
            ItemStack material = materialFor(assembly.cargo());
            if (material.isEmpty()) {
                setLoaderStatus(LoaderStatus.WAITING_INPUT);
                return true;
            }
            int transfer = transferAmount(assembly.cargo(), assembly.capacity());
            if (transfer <= 0) {
                setLoaderStatus(LoaderStatus.FULL);
                return true;
            }
            int accepted = assembly.insert(material.copyWithCount(transfer));
            if (accepted > 0) {
                consumeInput(material, accepted);
                // The floor is built in contraption-local coordinates and then transformed, so the
                // particle target follows the carriage's placement.
                Vec3 floor = entity.toGlobalVector(new Vec3(bestCell.getX() + 0.5D, assembly.minimumY(),
                        bestCell.getZ() + 0.5D), 1.0F);
                double fillSurface = floor.y + 2.0D / 16.0D
                        + assembly.fillPixels(assembly.cargo().getCount()) / 16.0D;
                activateParticles(material, fillSurface, accepted, transfer);
                // Cargo inside a contraption is pushed to clients explicitly, since no world block
                // entity carries it.
                MountedHopperSyncPayload.applyAndSync(entity, bestCell, assembly.cargo());
                setLoaderStatus(LoaderStatus.WORKING);
                playOperatingSound();
            } else {
                setLoaderStatus(LoaderStatus.BLOCKED);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a one-item template of the material to load, or empty when nothing fits.
     */
    private ItemStack materialFor(ItemStack cargo) {
        // Survival: with cargo present, only a non-empty slot holding the same item and components
        // qualifies; with an empty cell, the first supported slot is chosen.
        if (!isCreative()) {
            if (!cargo.isEmpty()) {
                for (ItemStack input : filters) {
                    if (!input.isEmpty() && ItemStack.isSameItemSameComponents(input, cargo)) {
                        return input.copyWithCount(1);
                    }
                }
                return ItemStack.EMPTY;
            }
            for (ItemStack input : filters) {
                if (HopperAssembly.isSupported(input)) return input.copyWithCount(1);
            }
            return ItemStack.EMPTY;
        }

        // Creative: existing cargo is matched against the filters, so a cell keeps loading a
        // single material.
        if (!cargo.isEmpty()) {
            for (ItemStack filter : filters) {
                if (ItemStack.isSameItemSameComponents(filter, cargo)) {
                    return cargo.copyWithCount(1);
                }
            }
            return ItemStack.EMPTY;
        }

        // An empty creative cell starts with a random choice among the supported filters; later
        // loads must match that cargo.
        List<ItemStack> choices = new ArrayList<>();
        for (ItemStack filter : filters) {
            if (HopperAssembly.isSupported(filter)) choices.add(filter);
        }
        if (choices.isEmpty()) return ItemStack.EMPTY;
        return choices.get(level.random.nextInt(choices.size())).copyWithCount(1);
    }

    /**
     * Creative sends up to 9 or the remaining room, which is zero or less when the cell is full.
     * Survival is all or nothing: cargo 60 of 64 gives 4, while cargo 61 gives 0.
     */
    private int transferAmount(ItemStack cargo, int capacity) {
        if (isCreative()) return Math.min(MATERIALS_PER_SECOND, capacity - cargo.getCount());
        return cargo.getCount() <= capacity - SURVIVAL_OUTPUT_PER_INPUT
                ? SURVIVAL_OUTPUT_PER_INPUT
                : 0;
    }

    /**
     * Creative never consumes, and survival spends one item only when a whole batch of four was
     * accepted.
     */
    private void consumeInput(ItemStack material, int accepted) {
        if (isCreative() || accepted != SURVIVAL_OUTPUT_PER_INPUT) return;
        for (int slot = 0; slot < filters.size(); slot++) {
            ItemStack input = filters.get(slot);
            // Takes from the first matching slot only, one item at a time.
            if (!ItemStack.isSameItemSameComponents(input, material)) continue;
            input.shrink(1);
            // A shrunk-to-zero stack is replaced with the shared empty constant.
            if (input.isEmpty()) filters.set(slot, ItemStack.EMPTY);
            setChanged();
            return;
        }
    }

    /**
     * Only block items can drive block particles; other materials leave the previous stream
     * settings in place.
     */
    private void activateParticles(ItemStack material, double fillSurfaceY, int accepted, int rate) {
        if (material.getItem() instanceof BlockItem blockItem) {
            activeParticleState = blockItem.getBlock().defaultBlockState();
            activeParticleFloorY = fillSurfaceY;
            // The duration is ceil(accepted * 20 / rate) with a minimum of 1. For example, 4 of 4
            // gives (80 + 3) / 4 = 20 ticks, and 5 of 9 gives (100 + 8) / 9 = 12 ticks.
            activeParticleTicks = Math.max(1, (accepted * 20 + rate - 1) / rate);
            double multiplier = CreateBulkLogisticsConfig.CARGO_PARTICLES.get().multiplier();
            // A multiplier of zero or less turns particles off; otherwise the count is ceil(rate *
            // 40 / 20 * multiplier) with a minimum of 1. For example, rate 4 at multiplier 1 gives
            // 8 per tick.
            activeParticlesPerTick = multiplier <= 0.0D
                    ? 0
                    : Math.max(1, (int) Math.ceil((rate * PARTICLES_PER_MATERIAL / 20.0D) * multiplier));
        }
    }

    private void emitParticles(Level level, BlockPos pos, BlockState loaderState) {
        // Emits only while a stream is active, its state is a real block, and the level is a
        // server level that can broadcast particles.
        if (activeParticleTicks <= 0 || activeParticlesPerTick <= 0 || activeParticleState.isAir()
                || !(level instanceof ServerLevel serverLevel)) return;
        activeParticleTicks--;
        Direction facing = loaderState.getValue(PlaceholderSandHopperBlock.FACING);
        // The source sits half a block out from the loader's centre toward its facing side, just
        // under its bottom face.
        double sourceX = pos.getX() + 0.5D + facing.getStepX() * 0.5D;
        double sourceY = pos.getY() - 0.05D;
        double sourceZ = pos.getZ() + 0.5D + facing.getStepZ() * 0.5D;
        // The floor sits just above the fill surface but at least 0.1 under the source, and the
        // stream is kept at least 0.2 tall.
        double floorY = Math.min(sourceY - 0.1D, activeParticleFloorY + 0.08D);
        double streamHeight = Math.max(0.2D, sourceY - floorY);
        double streamCenterY = floorY + streamHeight * 0.5D;
        // The spread is wider along the horizontal axis perpendicular to the facing.
        double spreadX = facing.getAxis() == Direction.Axis.Z ? 0.65D : 0.30D;
        double spreadZ = facing.getAxis() == Direction.Axis.X ? 0.65D : 0.30D;
        serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.FALLING_DUST, activeParticleState),
                sourceX, streamCenterY, sourceZ, activeParticlesPerTick,
                spreadX, streamHeight * 0.22D, spreadZ, 0.015D);
    }

    public boolean isCreative() {
        return getBlockState().is(AllBlocks.CREATIVE_TRAIN_HOPPER.get());
    }

    /**
     * Creative mode, or a missing level, counts as powered. Otherwise either top-centre shaft
     * member must turn faster than 0.001 and not be overstressed.
     */
    public boolean hasOperatingPower() {
        if (isCreative() || level == null) return true;
        BlockPos controller = PlaceholderSandHopperBlock.controllerPos(worldPosition, getBlockState());
        Direction facing = getBlockState().getValue(PlaceholderSandHopperBlock.FACING);
        for (CreativeTrainLoaderPart part : List.of(CreativeTrainLoaderPart.TOP_CENTER_NEAR,
                CreativeTrainLoaderPart.TOP_CENTER_FAR)) {
            BlockPos shaft = PlaceholderSandHopperBlock.memberPos(controller, facing, part);
            if (!(level.getBlockEntity(shaft) instanceof PlaceholderSandHopperBlockEntity kinetic)) continue;
            if (Math.abs(kinetic.getSpeed()) > 1.0e-3F && !kinetic.isOverStressed()) return true;
        }
        return false;
    }

    /**
     * A redstone signal at any member position disables the whole multiblock.
     */
    public boolean isRedstoneDisabled() {
        if (level == null) return false;
        BlockPos controller = PlaceholderSandHopperBlock.controllerPos(worldPosition, getBlockState());
        Direction facing = getBlockState().getValue(PlaceholderSandHopperBlock.FACING);
        for (CreativeTrainLoaderPart part : CreativeTrainLoaderPart.values()) {
            if (level.hasNeighborSignal(PlaceholderSandHopperBlock.memberPos(controller, facing, part))) {
                return true;
            }
        }
        return false;
    }

    public LoaderStatus loaderStatus() {
        return loaderStatus;
    }

    private void setLoaderStatus(LoaderStatus status) {
        // Skipping unchanged values avoids marking the entity changed and sending a block update
        // every second.
        if (loaderStatus == status) return;
        loaderStatus = status;
        setChanged();
        // The block update pushes the new status to clients and displays.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    public Component displayStatus() {
        return Component.translatable(
                "display_source.create_bulk_logistics.loader_" + loaderStatus.name().toLowerCase(Locale.ROOT));
    }

    private void playOperatingSound() {
        // Sound is off unless enabled in config; the volume comes from config and the pitch is
        // lowered to 0.72.
        if (level == null || !CreateBulkLogisticsConfig.INDUSTRIAL_SOUNDS.get()) return;
        level.playSound(null, worldPosition, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS,
                CreateBulkLogisticsConfig.INDUSTRIAL_SOUND_VOLUME.get().floatValue(), 0.72F);
    }

    @Override
    public float calculateStressApplied() {
        // Only the `TOP_CENTER_NEAR` member applies stress, so the multiblock charges its 100
        // units once, and creative charges nothing.
        if (isCreative()) return 0.0F;
        return getBlockState().getValue(PlaceholderSandHopperBlock.PART)
                == CreativeTrainLoaderPart.TOP_CENTER_NEAR ? 100.0F : 0.0F;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        CreativeTrainLoaderPart part = getBlockState().getValue(PlaceholderSandHopperBlock.PART);
        // Kinetic details appear only on the two shaft members; every member shows the
        // controller's summary below.
        if (part == CreativeTrainLoaderPart.TOP_CENTER_NEAR
                || part == CreativeTrainLoaderPart.TOP_CENTER_FAR) {
            super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        }

        BlockPos controller = PlaceholderSandHopperBlock.controllerPos(worldPosition, getBlockState());
        if (level != null && level.getBlockEntity(controller) instanceof PlaceholderSandHopperBlockEntity root) {
            tooltip.add(Component
                    .literal(root.isCreative() ? "Creative Train Hopper" : "Train Hopper")
                    .withStyle(ChatFormatting.GOLD));
            tooltip.add(Component
                    .literal(root.isCreative()
                            ? "  Infinite output"
                            : root.hasOperatingPower()
                            ? "  Running — 1 input creates " + SURVIVAL_OUTPUT_PER_INPUT + " cargo"
                            : "  Idle — requires rotational power")
                    .withStyle(!root.isCreative() && !root.hasOperatingPower()
                            ? ChatFormatting.RED
                            : ChatFormatting.GREEN));
        }
        // Returns true even when no controller was found and nothing was added.
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // The slots and the status name are the only state saved here; particle state is not.
        ContainerHelper.saveAllItems(tag, filters, registries);
        tag.putString("LoaderStatus", loaderStatus.name());
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Clears first because loading only fills slots present in the tag, so stale items in
        // absent slots would otherwise remain.
        clearContent();
        ContainerHelper.loadAllItems(tag, filters, registries);
        try {
            // A missing or unrecognised name falls back to `NO_TRAIN` instead of failing the load.
            loaderStatus = LoaderStatus.valueOf(tag.getString("LoaderStatus"));
        } catch (IllegalArgumentException ignored) {
            loaderStatus = LoaderStatus.NO_TRAIN;
        }
        // Carry over the older single "Filter" tag into the first slot
        if (tag.contains("Filter") && filters.get(0).isEmpty()) {
            // The old tag is copied only when slot 0 is still empty, and only as a single item.
            filters.set(0, ItemStack.parseOptional(registries, tag.getCompound("Filter")).copyWithCount(1));
        }
    }

    @Override public int getContainerSize() { return filters.size(); }
    @Override public boolean isEmpty() { return filters.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return filters.get(slot); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Marks the entity changed only when something was actually removed.
        ItemStack result = ContainerHelper.removeItem(filters, slot, amount);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(filters, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Clamps to the slot limit, so a stack of 32 placed in a creative hopper keeps just 1.
        filters.set(slot, stack.copyWithCount(Math.min(getMaxStackSize(), stack.getCount())));
        setChanged();
    }

    @Override public int getMaxStackSize() { return isCreative() ? 1 : 64; }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    /**
     * Governs container insertion only; `setItem` itself performs no support check.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack) { return HopperAssembly.isSupported(stack); }
    @Override public void clearContent() { filters.clear(); setChanged(); }
}
