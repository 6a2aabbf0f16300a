/*
 * Stores a road node's links to other anchors and keeps the placed road surface blocks in step
 * with them. rebuildLocalSurfaces gives the owning end a primary entry holding the geometry and
 * the surface positions, and the far end a non-primary mirror with an empty list. Removal and
 * rebuild follow a non-primary entry back to the partner's primary copy to act on the real
 * surfaces. Every change calls sync, so clients receive the whole saved tag. Server-side mutators
 * return early when the level is unset, and most of them also on the client.
 */
package com.bravaro.createbulklogistics.content.road;

import com.bravaro.createbulklogistics.AllBlockEntityTypes;
import com.bravaro.createbulklogistics.AllBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RoadAnchorBlockEntity extends BlockEntity {
    /**
     * One link to the anchor at other. start, end and both axes feed RoadGeometry and the surveyor
     * placement. findOwner only looks at primary entries' surfaces.
     */
    public record Connection(BlockPos other, Vec3 start, Vec3 end, Vec3 startAxis, Vec3 endAxis, int width,
                             boolean smooth, boolean primary, List<BlockPos> surfaces) {}

    /**
     * Keyed by the partner position. LinkedHashMap keeps insertion order, which decides the first
     * entry taken by extensionAxis and the legacy migration.
     */
    private final Map<BlockPos, Connection> connections = new LinkedHashMap<>();
    /**
     * Surface blocks owned by the node itself rather than by any link; removeAllConnections
     * deletes them.
     */
    private final List<BlockPos> nodeSurfaces = new ArrayList<>();
    private Vec3 nodeAxis = new Vec3(0.0, 0.0, 1.0);
    private int nodeWidth = 5;
    private boolean removing;

    public RoadAnchorBlockEntity(BlockPos position, BlockState state) {
        this(AllBlockEntityTypes.ROAD_ANCHOR.get(), position, state);
    }

    public RoadAnchorBlockEntity(BlockEntityType<?> type, BlockPos position, BlockState state) {
        super(type, position, state);
    }

    /**
     * Replaces, rather than merges, the node's own surface list. The axis is stored normalised.
     */
    public void configureNode(Vec3 axis, int width, List<BlockPos> surfaces) {
        nodeAxis = axis.normalize();
        nodeWidth = width;
        nodeSurfaces.clear();
        nodeSurfaces.addAll(surfaces);
        sync();
    }

    public void addConnection(Connection connection) {
        connections.put(connection.other().immutable(), connection);
        // Width only grows: a 5-wide node gaining a 7-wide link becomes 7, and a later 3-wide link
        // leaves it at 7.
        nodeWidth = Math.max(nodeWidth, connection.width());
        sync();
    }
    public int connectionCount() { return connections.size(); }
    /**
     * Classifies again on each call, so isIntersection recomputes the topology every time.
     */
    public RoadTopology.Result topology() { return RoadTopology.classify(this); }
    public boolean isIntersection() {
        return topology().isIntersection();
    }
    public boolean hasConnection(BlockPos other) { return connections.containsKey(other); }
    public int roadWidth() { return nodeWidth; }
    public Vec3 nodeAxis() { return nodeAxis; }
    /**
     * Returns an immutable snapshot, so callers cannot change the map through it.
     */
    public Collection<Connection> connections() { return List.copyOf(connections.values()); }

    public record OwnedConnection(RoadAnchorBlockEntity owner, Connection connection) {}

    public static OwnedConnection findCurvedOwner(Level level, BlockPos surface) {
        return findOwner(level, surface, true);
    }

    /**
     * Scans loaded chunks up to 9 chunks away in each direction, a 19x19 grid of 361 chunks,
     * without loading any. Chunks that are not loaded as a LevelChunk are skipped. Returns the
     * first anchor whose primary link lists surface; with curvedOnly, the solved shape's curve
     * must also contain it. Returns null when nothing matches. If several anchors list the same
     * surface, scan order decides which one is returned.
     */
    public static OwnedConnection findOwner(Level level, BlockPos surface, boolean curvedOnly) {
        // Shifting right by 4 turns block coordinates into chunk coordinates, negatives included:
        // -1 gives chunk -1.
        int centerX = surface.getX() >> 4;
        int centerZ = surface.getZ() >> 4;
        int range = 9;
        for (int x = centerX - range; x <= centerX + range; x++) {
            for (int z = centerZ - range; z <= centerZ + range; z++) {
                ChunkAccess loadedChunk = level.getChunkSource().getChunk(x, z, ChunkStatus.FULL, false);
                if (!(loadedChunk instanceof LevelChunk chunk)) continue;
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    if (!(blockEntity instanceof RoadAnchorBlockEntity node)) continue;
                    for (Connection connection : node.connections.values()) {
                        if (!connection.primary() || !connection.surfaces().contains(surface)) continue;
                        // The shape is solved only after the cheaper list check passes.
                        RoadGeometry.Shape shape = RoadGeometry.solve(connection.start(), connection.end(),
                                connection.startAxis(), connection.endAxis(), connection.smooth());
                        if (curvedOnly && !shape.curveContains(surface, connection.width())) continue;
                        return new OwnedConnection(node, connection);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks breadth-first over the anchors linked to this one and rebuilds each node's surfaces
     * once. visited stops cycles, and the 512 cap bounds the walk; nodes past the cap keep their
     * old surfaces.
     */
    public void rebuildConnectedSurfaces() {
        if (level == null || level.isClientSide) return;
        ArrayDeque<RoadAnchorBlockEntity> open = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        open.add(this);
        while (!open.isEmpty() && visited.size() < 512) {
            RoadAnchorBlockEntity node = open.removeFirst();
            if (!visited.add(node.worldPosition)) continue;
            // Neighbours are collected first, so the walk does not iterate the map while
            // rebuildLocalSurfaces writes to it.
            List<BlockPos> neighbours = node.connections.values().stream()
                    .map(Connection::other)
                    .toList();
            node.rebuildLocalSurfaces();
            for (BlockPos neighbour : neighbours) {
                if (visited.contains(neighbour)) continue;
                // Only positions that still hold an anchor are queued. A node queued twice by
                // different paths is dropped by the visited check when it is dequeued.
                if (level.getBlockEntity(neighbour) instanceof RoadAnchorBlockEntity other) open.addLast(other);
            }
        }
    }

    public void removeConnection(BlockPos otherPos) {
        if (level == null || level.isClientSide) return;
        Connection connection = connections.get(otherPos);
        if (connection == null) return;

        // A non-primary entry hands the call to the partner, which holds the primary copy and its
        // surfaces; that call removes both entries. If the partner is gone, this falls through and
        // removes the entry with its own list.
        if (!connection.primary() && level.getBlockEntity(otherPos) instanceof RoadAnchorBlockEntity owner) {
            owner.removeConnection(worldPosition);
            return;
        }

        for (BlockPos surface : connection.surfaces()) {
            // Only blocks that are still road surface are removed, so other blocks now at those
            // positions are left alone.
            if (level.getBlockState(surface).is(AllBlocks.ROAD_SURFACE.get())) {
                level.removeBlock(surface, false);
            }
        }
        connections.remove(otherPos);
        if (level.getBlockEntity(otherPos) instanceof RoadAnchorBlockEntity other) {
            other.connections.remove(worldPosition);
            other.sync();
        }
        sync();
    }

    /**
     * For each entry, finds the primary copy, either its own or the partner's reverse entry, and
     * places the surfaces through RoadSurveyorItem. The owner then gets a fresh primary entry
     * listing only the computed positions that hold road surface afterwards. The partner gets a
     * non-primary mirror with an empty list, and both are synced.
     */
    public void rebuildLocalSurfaces() {
        if (level == null || level.isClientSide) return;

        // Iterates a copy because the owner may be this node, and the loop puts into connections.
        for (Connection stored : List.copyOf(connections.values())) {
            RoadAnchorBlockEntity owner = this;
            Connection primary = stored;

            if (!stored.primary() && level.getBlockEntity(stored.other()) instanceof RoadAnchorBlockEntity other) {
                Connection reverse = other.connections.get(worldPosition);
                if (reverse != null && reverse.primary()) {
                    owner = other;
                    primary = reverse;
                }
            }
            // Skipped when neither side holds a primary copy, for example when the partner is
            // missing or its reverse entry is also non-primary.
            if (!primary.primary()) continue;
            RoadSurveyorItem.placeSurfaces(level, owner.worldPosition, primary.other(), primary.start(),
                    primary.end(), primary.startAxis(), primary.endAxis(), primary.width(), primary.smooth());

            // Filtering by the block actually present drops positions where placement left no road
            // surface, so the stored list and findOwner only see real surface blocks.
            List<BlockPos> surfaces = RoadSurveyorItem.surfacePositions(owner.worldPosition, primary.other(),
                            primary.start(), primary.end(), primary.startAxis(), primary.endAxis(),
                            primary.width(), primary.smooth()).stream()
                    .filter(position -> level.getBlockState(position).is(AllBlocks.ROAD_SURFACE.get()))
                    .toList();
            Connection updated = new Connection(primary.other(), primary.start(), primary.end(), primary.startAxis(),
                    primary.endAxis(), primary.width(), primary.smooth(), true, surfaces);
            owner.connections.put(primary.other(), updated);

            if (level.getBlockEntity(primary.other()) instanceof RoadAnchorBlockEntity other) {
                other.connections.put(owner.worldPosition, new Connection(owner.worldPosition, primary.start(),
                        primary.end(), primary.startAxis(), primary.endAxis(), primary.width(),
                        primary.smooth(), false, List.of()));
                other.sync();
            }
            owner.sync();
        }
    }

    /**
     * Direction in which to extend a road from this node. With two or more links, it is the look
     * vector snapped to the nearest 45° horizontal. With none, it is nodeAxis flipped to face the
     * look direction. With one, it is that link's outward direction at this end.
     */
    public Vec3 extensionAxis(Vec3 look) {
        if (connections.size() > 1) return snappedHorizontal(look);
        if (connections.isEmpty()) return nodeAxis.dot(look) < 0.0 ? nodeAxis.scale(-1.0) : nodeAxis;
        Connection connection = connections.values().iterator().next();
        // Subtracting (0.5, 0.25, 0.5) and flooring turns start into its block: (10.5, 64.25, 3.5)
        // gives (10, 64, 3). If that block is this node, the start axis is reversed to point away
        // from the road; otherwise the end axis is used unchanged.
        BlockPos endpoint = BlockPos.containing(connection.start().subtract(0.5, 0.25, 0.5));
        return worldPosition.equals(endpoint) ? connection.startAxis().scale(-1.0) : connection.endAxis();
    }

    private static Vec3 snappedHorizontal(Vec3 direction) {
        // The input's y is ignored. Look (1, 0, 1) gives π/4, which stays π/4 and yields (0.707,
        // 0, 0.707). Look (1, 0, 0.3) gives about 0.29 rad, which rounds to 0 and yields (1, 0,
        // 0).
        double angle = Math.atan2(direction.z, direction.x);
        double snapped = Math.round(angle / (Math.PI / 4.0)) * (Math.PI / 4.0);
        return new Vec3(Math.cos(snapped), 0.0, Math.sin(snapped));
    }

    /**
     * Tears down every link and this node's own surfaces. The removing flag is never cleared, so
     * any later call does nothing.
     */
    public void removeAllConnections() {
        if (removing || level == null) return;
        removing = true;
        for (Connection stored : List.copyOf(connections.values())) {
            Connection connection = stored;
            RoadAnchorBlockEntity other = level.getBlockEntity(stored.other()) instanceof RoadAnchorBlockEntity node ? node : null;
            // For a non-primary entry, the partner's primary copy supplies the surface list. If
            // the partner has no such entry, the stored entry is used.
            if (!stored.primary() && other != null) {
                Connection primary = other.connections.get(worldPosition);
                if (primary != null) connection = primary;
            }
            for (BlockPos position : connection.surfaces()) {
                // Surfaces within a surviving intersection partner's square are kept, so that
                // junction stays in place.
                if (belongsToSurvivingJunction(position, other, stored.width())) continue;
                if (level.getBlockState(position).is(AllBlocks.ROAD_SURFACE.get())) {
                    level.removeBlock(position, false);
                }
            }
            if (other != null) {
                other.connections.remove(worldPosition);
                other.sync();
            }
        }
        for (BlockPos position : nodeSurfaces) {
            if (level.getBlockState(position).is(AllBlocks.ROAD_SURFACE.get())) level.removeBlock(position, false);
        }
        connections.clear();
    }

    /**
     * Square test around the partner's centre with Y ignored. Width 5 gives a limit of 5 × 0.675 +
     * 0.75 = 4.125; since the deltas are whole numbers, surfaces up to 4 blocks away on both X and
     * Z are kept. Returns false when the partner is missing or is not an intersection.
     */
    private static boolean belongsToSurvivingJunction(BlockPos surface, RoadAnchorBlockEntity other, int width) {
        if (other == null || !other.isIntersection()) return false;
        double limit = width * 0.675 + 0.75;
        double deltaX = surface.getX() + 0.5 - (other.worldPosition.getX() + 0.5);
        double deltaZ = surface.getZ() + 0.5 - (other.worldPosition.getZ() + 0.5);
        return Math.abs(deltaX) <= limit && Math.abs(deltaZ) <= limit;
    }

    /**
     * setChanged marks the data for saving. sendBlockUpdated with the unchanged state triggers
     * getUpdatePacket, so clients get the new data.
     */
    private void sync() {
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Vectors are written as X/Y/Z double compounds and positions as packed longs. The list
     * follows the map's order, so the order survives a reload.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        putVec(tag, "NodeAxis", nodeAxis);
        tag.putInt("NodeWidth", nodeWidth);
        tag.put("NodeSurfaces", longs(nodeSurfaces));
        ListTag values = new ListTag();
        for (Connection connection : connections.values()) {
            CompoundTag value = new CompoundTag();
            value.putLong("Other", connection.other().asLong());
            putVec(value, "Start", connection.start());
            putVec(value, "End", connection.end());
            putVec(value, "StartAxis", connection.startAxis());
            putVec(value, "EndAxis", connection.endAxis());
            value.putInt("Width", connection.width());
            value.putBoolean("Smooth", connection.smooth());
            value.putBoolean("Primary", connection.primary());
            value.put("Surfaces", longs(connection.surfaces()));
            values.add(value);
        }
        tag.put("Connections", values);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // On the client, the intersection index is invalidated because this anchor's data is about
        // to change.
        if (level != null && level.isClientSide) RoadIntersectionIndex.invalidate();
        connections.clear();
        nodeSurfaces.clear();
        // These defaults match the field initialisers for tags without node data.
        nodeAxis = tag.contains("NodeAxis") ? getVec(tag, "NodeAxis") : new Vec3(0.0, 0.0, 1.0);
        nodeWidth = tag.contains("NodeWidth") ? tag.getInt("NodeWidth") : 5;
        for (long encoded : tag.getLongArray("NodeSurfaces")) nodeSurfaces.add(BlockPos.of(encoded));
        ListTag values = tag.getList("Connections", Tag.TAG_COMPOUND);
        for (int i = 0; i < values.size(); i++) loadConnection(values.getCompound(i));

        // migrate legacy single-partner NBT into a connection entry
        if (connections.isEmpty() && tag.contains("Partner")) {
            CompoundTag migrated = new CompoundTag();
            migrated.putLong("Other", tag.getLong("Partner"));
            migrated.put("Start", tag.getCompound("Start"));
            migrated.put("End", tag.getCompound("End"));
            migrated.put("StartAxis", tag.getCompound("StartAxis"));
            migrated.put("EndAxis", tag.getCompound("EndAxis"));
            migrated.putInt("Width", tag.getInt("RoadWidth"));
            migrated.putBoolean("Primary", tag.getBoolean("Primary"));
            migrated.put("Surfaces", new LongArrayTag(tag.getLongArray("Surfaces")));
            // Smooth is not among the old keys, so migrated links load with smooth false.
            loadConnection(migrated);
            Connection connection = connections.values().iterator().next();
            // The migrated axis is startAxis for a primary entry and endAxis otherwise, and the
            // width comes from the single link.
            nodeAxis = connection.primary() ? connection.startAxis() : connection.endAxis();
            nodeWidth = connection.width();
        }
    }

    private void loadConnection(CompoundTag value) {
        BlockPos other = BlockPos.of(value.getLong("Other"));
        List<BlockPos> surfaces = new ArrayList<>();
        for (long encoded : value.getLongArray("Surfaces")) surfaces.add(BlockPos.of(encoded));
        // Surfaces are stored as an immutable copy.
        connections.put(other, new Connection(other, getVec(value, "Start"), getVec(value, "End"),
                getVec(value, "StartAxis"), getVec(value, "EndAxis"), value.getInt("Width"),
                value.getBoolean("Smooth"), value.getBoolean("Primary"), List.copyOf(surfaces)));
    }

    private static LongArrayTag longs(List<BlockPos> positions) {
        return new LongArrayTag(positions.stream().mapToLong(BlockPos::asLong).toArray());
    }

    static void putVec(CompoundTag tag, String key, Vec3 vector) {
        CompoundTag value = new CompoundTag();
        value.putDouble("X", vector.x);
        value.putDouble("Y", vector.y);
        value.putDouble("Z", vector.z);
        tag.put(key, value);
    }

    static Vec3 getVec(CompoundTag tag, String key) {
        // Missing keys read as zero, so an absent vector loads as (0, 0, 0).
        CompoundTag value = tag.getCompound(key);
        return new Vec3(value.getDouble("X"), value.getDouble("Y"), value.getDouble("Z"));
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full save data, so clients receive every link, surface lists
        // included.
        return saveWithoutMetadata(registries);
    }

    /**
     * Starts from a box around the node inflated by half the width plus 1 horizontally and by 1
     * vertically; width 5 gives 3.5 each way. It is then merged with a box spanning each primary
     * link's start and end, inflated by half that link's width plus 2.
     */
    public AABB renderBounds() {
        AABB bounds = new AABB(worldPosition).inflate(nodeWidth / 2.0 + 1.0, 1.0, nodeWidth / 2.0 + 1.0);
        for (Connection connection : connections.values()) {
            if (!connection.primary()) continue;
            bounds = bounds.minmax(new AABB(connection.start(), connection.end())
                    .inflate(connection.width() / 2.0 + 2.0, 2.0, connection.width() / 2.0 + 2.0));
        }
        return bounds;
    }
}
