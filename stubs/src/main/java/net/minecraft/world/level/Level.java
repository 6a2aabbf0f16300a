// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final Direction[] UPDATE_SHAPE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    public record PlayedSound(BlockPos pos, SoundEvent sound, float volume, float pitch) {}
    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<PlayedSound> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    /**
     * Every call builds a new LevelChunk, so chunks hold no state of their own here.
     */
    private final ChunkSource chunkSource = new ChunkSource() {
        @Override public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) { return new LevelChunk(Level.this, new ChunkPos(x, z)); }
    };

    protected Level(boolean clientSide) { this.isClientSide = clientSide; }

    /**
     * Always true in this stub, with no loaded-chunk check as in the game.
     */
    @Override public boolean hasChunkAt(BlockPos pos) { return true; }
    @Override public long getGameTime() { return gameTime; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public ChunkSource getChunkSource() { return chunkSource; }
    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> blockEntities() { return Collections.unmodifiableMap(blockEntities); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /**
     * The game checks height limits and notifies neighbours through neighborChanged; this stub
     * does neither and applies only updateShape to neighbours.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) old.onRemove(this, pos, state, moving);
        if (!old.is(state.getBlock())) removeBlockEntity(pos);
        if (getBlockState(pos) != state) return false;
        if (!isClientSide) state.onPlace(this, pos, old, moving);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = blockEntities.get(pos);
            if (be != null) be.setBlockState(state);
            else if ((be = entityBlock.newBlockEntity(pos, state)) != null) setBlockEntity(be);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0 && getBlockState(pos) == state) {
            for (Direction direction : UPDATE_SHAPE_ORDER) {
                BlockPos neighbourPos = pos.relative(direction);
                BlockState neighbour = getBlockState(neighbourPos);
                BlockState updated = neighbour.updateShape(direction.getOpposite(), state, this, neighbourPos, pos);
                if (updated != neighbour) setBlock(neighbourPos, updated, flags & ~(Block.UPDATE_NEIGHBORS | 32), recursionLeft - 1);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {
        for (ScheduledTick t : scheduledTicks) if (t.pos.equals(pos) && t.block == block) return;
        scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
    }

    /**
     * Block-entity tickers are looked up again on every tick here rather than kept when the block
     * entity is added, and only EntityTickEvent.Post is posted for entities.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due <= gameTime)
                    .sorted(Comparator.comparingLong(ScheduledTick::due)).toList();
            scheduledTicks.removeAll(due);
            for (ScheduledTick t : due) if (getBlockState(t.pos).is(t.block)) getBlockState(t.pos).tick(server, t.pos, random);
        }
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.getBlockState();
            if (blockEntities.get(be.getBlockPos()) != be || !(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.getTicker(this, state, (BlockEntityType) be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        entities.removeIf(Entity::isRemoved);
    }

    public boolean addFreshEntity(Entity entity) { return entities.contains(entity) || entities.add(entity); }
    public List<Entity> entities() { return Collections.unmodifiableList(entities); }

    public Entity getEntity(int id) {
        return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public List<? extends Player> players() {
        return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(e -> type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box)).map(type::cast).toList();
    }

    /**
     * True when any adjacent block is a signal source; the game reads the actual signal strength
     * from each side.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getBlockState(pos.relative(d)).isSignalSource()) return true;
        return false;
    }

    /**
     * Records the sound in sounds instead of playing it.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(pos, sound, volume, pitch));
    }

    /**
     * Empty here; no update goes to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }
}
