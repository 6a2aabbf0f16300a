/*
 * Client-side cache of where road connections cross or merge, with a marking clearance for each
 * contact. On a lookup it rebuilds at most once per 10 game ticks, or after invalidate or a level
 * change. Every primary connection in loaded chunks around the player is sampled into a Path
 * polyline, and each pair of paths is tested for segment crossings, end-on contacts and ramp
 * overlaps. Each hit is stored under both paths' directed edge keys. There are two kinds of
 * contact: an INTERSECTION between roads, and a RAMP_MERGE, where exactly one road is width 3,
 * which also carries branch and main directions. The static map is shared by all callers until the
 * next rebuild.
 */
package com.bravaro.createbulklogistics.content.road;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.Vec3;

final class RoadIntersectionIndex {
    enum Kind { INTERSECTION, RAMP_MERGE }

    /**
     * One contact on a path, at a world-space point. For RAMP_MERGE, branchDirection leads away
     * from the merge on the width-3 side and mainDirection follows the other road; both are zero
     * for INTERSECTION.
     */
    record Interaction(Vec3 point, Kind kind, Vec3 branchDirection, Vec3 mainDirection,
            double markingClearance) {
        /**
         * Copies this contact for storage on one path, sizing an INTERSECTION clearance by the
         * width of the other road it meets; ramp merges keep zero.
         */
        Interaction forPath(Path other) {
            return new Interaction(point, kind, branchDirection, mainDirection,
                    kind == Kind.INTERSECTION ? RoadMarkingPlanner.intersectionClearance(other.connection.width()) : 0);
        }
    }

    /**
     * Directed edge to its contacts; cleared and refilled on each rebuild.
     */
    private static final Map<EdgeKey, List<Interaction>> CROSSINGS = new HashMap<>();
    private static ClientLevel cachedLevel;
    /**
     * Game time at which the cache next goes stale.
     */
    private static long refreshAt;

    private RoadIntersectionIndex() {}

    /**
     * Long.MIN_VALUE makes the next lookup rebuild whatever the level's current time.
     */
    static void invalidate() {
        refreshAt = Long.MIN_VALUE;
    }

    /**
     * Returns the cached contacts for the connection leaving owner. Entries exist only for edges
     * built from primary connections, and an unknown edge gives an empty list.
     */
    static List<Interaction> intersections(
            ClientLevel level, BlockPos owner, RoadAnchorBlockEntity.Connection connection) {
        refreshIfNeeded(level);
        return CROSSINGS.getOrDefault(new EdgeKey(owner, connection.other()), List.of());
    }

    private static void refreshIfNeeded(ClientLevel level) {
        long now = level.getGameTime();
        // Reused while the same level is current and fewer than 10 ticks have passed.
        if (cachedLevel == level && now < refreshAt) return;
        cachedLevel = level;
        refreshAt = now + 10;
        // The map is cleared before the player check, so with no player it stays empty until the
        // next rebuild.
        CROSSINGS.clear();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;
        int centerX = minecraft.player.chunkPosition().x;
        int centerZ = minecraft.player.chunkPosition().z;
        // Chunk radius around the player, capped at 16, which is a 33 by 33 chunk area.
        int radius = Math.min(16, minecraft.options.getEffectiveRenderDistance() + 1);
        List<Path> paths = new ArrayList<>();
        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                // The false argument reads only chunks already held; any chunk that is absent or
                // not at FULL status comes back null and is skipped.
                LevelChunk chunk = level.getChunkSource().getChunk(x, z, ChunkStatus.FULL, false);
                if (chunk == null) continue;
                chunk.getBlockEntities().forEach((pos, blockEntity) -> {
                    if (!(blockEntity instanceof RoadAnchorBlockEntity road)) return;
                    for (RoadAnchorBlockEntity.Connection connection : road.connections()) {
                        // Only connections flagged primary become paths.
                        if (connection.primary()) paths.add(new Path(pos, connection));
                    }
                });
            }
        }
        // Each unordered pair is tested once, and every hit is stored on both paths.
        for (int i = 0; i < paths.size(); i++) {
            Path a = paths.get(i);
            for (int j = i + 1; j < paths.size(); j++) {
                Path b = paths.get(j);
                boolean sharedIntersection = a.sharesIntersectionAnchor(b, level);
                // Paths joined at an ordinary anchor are skipped, so a road that continues into
                // the next one gives no contact at the joint. Ramp pairs, and paths meeting at an
                // intersection anchor, are still tested.
                if (a.sharesAnchor(b) && !a.isRampPair(b) && !sharedIntersection) continue;
                // Cheap box test before the per-segment search.
                if (!a.boundsOverlap(b)) continue;
                for (Interaction interaction : a.interactionsWith(b)) {
                    add(a.key, interaction.forPath(b));
                    add(b.key, interaction.forPath(a));
                }
            }
        }
    }

    /**
     * Adds to an edge's list unless a contact of the same kind already lies within 1 block
     * horizontally, or 0.2 blocks for ramp merges (0.04 is 0.2 squared); the first contact found
     * is kept. This drops duplicates reported by different pairs.
     */
    private static void add(EdgeKey edge, Interaction interaction) {
        List<Interaction> values = CROSSINGS.computeIfAbsent(edge, ignored -> new ArrayList<>());
        for (Interaction value : values) {
            if (value.kind == interaction.kind
                    && horizontalDistanceSqr(value.point, interaction.point)
                    < (interaction.kind == Kind.RAMP_MERGE ? 0.04 : 1)) return;
        }
        values.add(interaction);
    }

    static double horizontalDistanceSqr(Vec3 a, Vec3 b) {
        return RoadMarkingPlanner.horizontalDistanceSqr(a, b);
    }

    /**
     * Directed, so (a, b) and (b, a) are different keys.
     */
    private record EdgeKey(BlockPos owner, BlockPos other) {}

    /**
     * A connection sampled as a polyline, with an axis-aligned box around it for quick rejection.
     */
    private static final class Path {
        private final EdgeKey key;
        private final RoadAnchorBlockEntity.Connection connection;
        private final List<Vec3> points;
        private final double minX;
        private final double maxX;
        private final double minY;
        private final double maxY;
        private final double minZ;
        private final double maxZ;

        private Path(BlockPos owner, RoadAnchorBlockEntity.Connection connection) {
            this.key = new EdgeKey(owner.immutable(), connection.other().immutable());
            this.connection = connection;
            RoadGeometry.Shape shape = RoadGeometry.solve(connection.start(), connection.end(),
                    connection.startAxis(), connection.endAxis(), connection.smooth());
            // About four samples per block and never fewer than 16 segments; for example, a
            // 10-block road gives 40 segments and 41 points.
            int segments = Math.max(16, (int) Math.ceil(shape.approximateLength() * 4));
            this.points = new ArrayList<>(segments + 1);
            double lowX = Double.POSITIVE_INFINITY;
            double highX = Double.NEGATIVE_INFINITY;
            double lowY = Double.POSITIVE_INFINITY;
            double highY = Double.NEGATIVE_INFINITY;
            double lowZ = Double.POSITIVE_INFINITY;
            double highZ = Double.NEGATIVE_INFINITY;
            for (int i = 0; i <= segments; i++) {
                Vec3 point = shape.point(i / (double) segments);
                points.add(point);
                lowX = Math.min(lowX, point.x);
                highX = Math.max(highX, point.x);
                lowY = Math.min(lowY, point.y);
                highY = Math.max(highY, point.y);
                lowZ = Math.min(lowZ, point.z);
                highZ = Math.max(highZ, point.z);
            }
            // The box grows by half the road width sideways and by 0.35 vertically, which matches
            // the height tolerance used by the contact tests.
            double pad = connection.width() / 2.0;
            minX = lowX - pad;
            maxX = highX + pad;
            minY = lowY - 0.35;
            maxY = highY + 0.35;
            minZ = lowZ - pad;
            maxZ = highZ + pad;
        }

        /**
         * True when any endpoint of one path equals any endpoint of the other.
         */
        private boolean sharesAnchor(Path other) {
            return key.owner.equals(other.key.owner) || key.owner.equals(other.key.other)
                    || key.other.equals(other.key.owner) || key.other.equals(other.key.other);
        }

        /**
         * Exactly one of the two is width 3; two width-3 roads, or two wider roads, are not a ramp
         * pair.
         */
        private boolean isRampPair(Path other) {
            return (connection.width() == 3) ^ (other.connection.width() == 3);
        }

        /**
         * True only when the shared endpoint holds a road anchor whose topology is an
         * intersection; the block entity is read live from the level.
         */
        private boolean sharesIntersectionAnchor(Path other, ClientLevel level) {
            if (key.owner.equals(other.key.owner) && isIntersection(level, key.owner)) return true;
            if (key.owner.equals(other.key.other) && isIntersection(level, key.owner)) return true;
            if (key.other.equals(other.key.owner) && isIntersection(level, key.other)) return true;
            return key.other.equals(other.key.other) && isIntersection(level, key.other);
        }

        private static boolean isIntersection(ClientLevel level, BlockPos pos) {
            return level.getBlockEntity(pos) instanceof RoadAnchorBlockEntity road
                    && road.topology().isIntersection();
        }

        private boolean boundsOverlap(Path other) {
            return maxX >= other.minX && minX <= other.maxX
                    && maxY >= other.minY && minY <= other.maxY
                    && maxZ >= other.minZ && minZ <= other.maxZ;
        }

        /**
         * Collects three kinds of contact: true segment crossings, found by testing every pair of
         * segments; places where either path ends on the other; and, for ramp pairs, stretches
         * where the narrow road runs alongside the broad one. A contact within the dedupe radius
         * of one already found is dropped.
         */
        private List<Interaction> interactionsWith(Path other) {
            List<Interaction> result = new ArrayList<>();
            for (int i = 1; i < points.size(); i++) {
                Vec3 a0 = points.get(i - 1);
                Vec3 a1 = points.get(i);
                for (int j = 1; j < other.points.size(); j++) {
                    Vec3 point = RoadMarkingPlanner.segmentCrossing(
                            a0, a1, other.points.get(j - 1), other.points.get(j));
                    if (point != null) addInteraction(result, makeInteraction(other, point, i, j));
                }
            }
            endpointContacts(result, this, other);
            endpointContacts(result, other, this);
            if (isRampPair(other)) rampOverlapContacts(result, this, other);
            return result;
        }

        /**
         * For each narrow sample, finds the nearest broad segment in XZ. Within the width-based
         * touch limit and 0.35 in height, it records a merge both at the narrow point and at that
         * point's projection on the broad road, each with the same directions.
         */
        private static void rampOverlapContacts(List<Interaction> result, Path first, Path second) {
            Path narrow = first.connection.width() == 3 ? first : second;
            Path broad = first.connection.width() == 3 ? second : first;
            double limit = RoadMarkingPlanner.rampStripeTouchDistance(narrow.connection.width(), broad.connection.width());
            for (int narrowIndex = 0; narrowIndex < narrow.points.size(); narrowIndex++) {
                Vec3 point = narrow.points.get(narrowIndex);
                Closest best = null;
                int broadIndex = 1;
                for (int i = 1; i < broad.points.size(); i++) {
                    Closest candidate = closestHorizontal(point, broad.points.get(i - 1), broad.points.get(i));
                    if (best == null || candidate.distanceSqr < best.distanceSqr) {
                        best = candidate;
                        broadIndex = i;
                    }
                }
                if (best == null || best.distanceSqr > limit * limit
                        || Math.abs(point.y - best.point.y) > 0.35) continue;

                Vec3 mainTangent = broad.tangentAt(broadIndex);
                // The branch direction points from the broad road towards the narrow point. When
                // the point sits on the broad centreline that vector is zero, so the narrow
                // tangent with its along-main part removed is used instead. If that is also zero,
                // the roads run parallel here and the sample is skipped.
                Vec3 branchTangent = horizontal(point.subtract(best.point));
                if (branchTangent.lengthSqr() < 1.0E-6) {
                    Vec3 narrowTangent = narrow.tangentAt(narrowIndex);
                    branchTangent = horizontal(narrowTangent.subtract(
                            mainTangent.scale(narrowTangent.dot(mainTangent))));
                }
                if (branchTangent.lengthSqr() < 1.0E-6) continue;
                Interaction narrowSide = new Interaction(point, Kind.RAMP_MERGE, branchTangent, mainTangent, 0);
                Interaction broadSide = new Interaction(best.point, Kind.RAMP_MERGE, branchTangent, mainTangent, 0);
                addInteraction(result, narrowSide);
                addInteraction(result, broadSide);
            }
        }

        /**
         * thisIndex and otherIndex are the end indices of the crossing segments and are used to
         * read each path's local direction.
         */
        private Interaction makeInteraction(Path other, Vec3 point, int thisIndex, int otherIndex) {
            boolean ramp = (connection.width() == 3) ^ (other.connection.width() == 3);
            if (!ramp) return new Interaction(point, Kind.INTERSECTION, Vec3.ZERO, Vec3.ZERO, 0);
            Path narrow = connection.width() == 3 ? this : other;
            Path broad = connection.width() == 3 ? other : this;
            int narrowIndex = connection.width() == 3 ? thisIndex : otherIndex;
            int broadIndex = connection.width() == 3 ? otherIndex : thisIndex;
            return new Interaction(point, Kind.RAMP_MERGE,
                    narrow.awayFromMerge(point, narrowIndex), broad.tangentAt(broadIndex), 0);
        }

        private static void endpointContacts(List<Interaction> result, Path ending, Path through) {
            contactEndpoint(result, ending, through, 0);
            contactEndpoint(result, ending, through, ending.points.size() - 1);
        }

        private static void contactEndpoint(List<Interaction> result,
                Path ending, Path through, int endpointIndex) {
            Vec3 endpoint = ending.points.get(endpointIndex);
            // Direction of the end segment; only its line matters, because the parallel check
            // below uses the absolute dot product.
            Vec3 endTangent = endpointIndex == 0
                    ? ending.points.get(1).subtract(endpoint)
                    : endpoint.subtract(ending.points.get(endpointIndex - 1));
            endTangent = horizontal(endTangent);
            // Reach is half the sum of both widths less 0.25; for example, widths 5 and 3 give
            // 3.75 blocks.
            double limit = (ending.connection.width() + through.connection.width()) / 2.0 - 0.25;
            for (int i = 1; i < through.points.size(); i++) {
                Vec3 a0 = through.points.get(i - 1);
                Vec3 a1 = through.points.get(i);
                Closest closest = closestHorizontal(endpoint, a0, a1);
                if (closest.distanceSqr > limit * limit
                        || Math.abs(endpoint.y - closest.point.y) > 0.35) continue;
                Vec3 throughTangent = horizontal(a1.subtract(a0));
                // Skips segments within about 10 degrees of parallel to the end segment (|cos| >
                // 0.985), so a road that simply runs on along another does not count as meeting
                // it.
                if (Math.abs(endTangent.dot(throughTangent)) > 0.985) continue;
                Vec3 crossing = closest.point;
                boolean ramp = (ending.connection.width() == 3) ^ (through.connection.width() == 3);
                Interaction interaction = ramp
                        ? new Interaction(crossing, Kind.RAMP_MERGE,
                                (ending.connection.width() == 3 ? ending : through)
                                        .awayFromMerge(crossing, ending.connection.width() == 3 ? endpointIndex : i),
                                (ending.connection.width() == 3 ? through : ending)
                                        .tangentAt(ending.connection.width() == 3 ? i : endpointIndex), 0)
                        : new Interaction(crossing, Kind.INTERSECTION, Vec3.ZERO, Vec3.ZERO, 0);
                addInteraction(result, interaction);
                // Stops at the first matching segment, so each endpoint yields at most one
                // contact.
                return;
            }
        }

        private Vec3 awayFromMerge(Vec3 merge, int nearIndex) {
            Vec3 first = points.get(0);
            Vec3 last = points.get(points.size() - 1);
            // Point towards whichever end of the path lies farther from the merge.
            Vec3 target = horizontalDistanceSqr(merge, first) > horizontalDistanceSqr(merge, last) ? first : last;
            Vec3 direction = horizontal(target.subtract(merge));
            // Falls back to the local path direction when the merge lies horizontally on that
            // farther end.
            if (direction.lengthSqr() > 1e-6) return direction;
            return tangentAt(nearIndex);
        }

        /**
         * Direction of the segment that ends at index, clamped so that index 0 uses the first
         * segment and indices past the end use the last.
         */
        private Vec3 tangentAt(int index) {
            int clamped = Math.max(1, Math.min(points.size() - 1, index));
            return horizontal(points.get(clamped).subtract(points.get(clamped - 1)));
        }

        /**
         * Same dedupe rule as add, applied within one pair's result list.
         */
        private static void addInteraction(List<Interaction> result, Interaction interaction) {
            for (Interaction value : result) {
                if (value.kind == interaction.kind
                        && horizontalDistanceSqr(value.point, interaction.point)
                        < (interaction.kind == Kind.RAMP_MERGE ? 0.04 : 1)) return;
            }
            result.add(interaction);
        }

        /**
         * Nearest point on segment ab measured in XZ only. The parameter is clamped to the
         * segment, and a zero-length segment returns a. The returned point keeps the interpolated
         * height, which callers compare against 0.35.
         */
        private static Closest closestHorizontal(Vec3 point, Vec3 a, Vec3 b) {
            double dx = b.x - a.x;
            double dz = b.z - a.z;
            double lengthSqr = dx * dx + dz * dz;
            double amount = lengthSqr < 1.0E-8 ? 0
                    : ((point.x - a.x) * dx + (point.z - a.z) * dz) / lengthSqr;
            amount = Math.max(0, Math.min(1, amount));
            Vec3 nearest = a.lerp(b, amount);
            return new Closest(nearest, horizontalDistanceSqr(point, nearest));
        }

        /**
         * Unlike the helper in RoadGeometry, this returns the zero vector for a vertical or zero
         * input, and callers test for that.
         */
        private static Vec3 horizontal(Vec3 value) {
            Vec3 horizontal = new Vec3(value.x, 0, value.z);
            return horizontal.lengthSqr() < 1.0E-8 ? Vec3.ZERO : horizontal.normalize();
        }

        private record Closest(Vec3 point, double distanceSqr) {}
    }
}
