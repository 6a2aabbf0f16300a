/*
 * Pure geometry helpers for laying out road paint. sample turns a point on a road shape into a
 * center, a flat tangent, a sideways vector and the two edge points half a lane width out. Other
 * helpers derive stripe offsets, clearances around crossings and ramp joins, and find where two
 * straight pieces cross in plan view within a height tolerance. rampEdges and widthsCompatible
 * decide which ramp stripes show and which widths may join. No state is kept, and every result
 * depends only on the arguments.
 */
package com.bravaro.createbulklogistics.content.road;

import net.minecraft.world.phys.Vec3;

public final class RoadMarkingPlanner {
    /**
     * Width of one painted stripe, in blocks.
     */
    public static final double PAINT_WIDTH = 0.25;
    /**
     * Subtracted from half the lane width to place the outer stripes; for example, lane width 5
     * gives 2.5 - 0.3125 = 2.1875 from the center.
     */
    public static final double PAINT_INSET = 0.3125;
    /**
     * Largest height gap at which segmentCrossing still treats two segments as meeting.
     */
    public static final double MAX_INTERSECTION_HEIGHT_DELTA = 0.35;

    /** Cross-section of the road at one point; outerStripeOffset is the distance from the center to the outer stripes. */
    public record Sample(Vec3 center, Vec3 tangent, Vec3 side, Vec3 left, Vec3 right, double outerStripeOffset) {}
    public record EdgeVisibility(boolean positive, boolean negative) {
        /**
         * Both edges visible; the default when no ramp hides a side.
         */
        static EdgeVisibility all() { return new EdgeVisibility(true, true); }
    }

    private RoadMarkingPlanner() {}

    /**
     * The distance is passed straight to shape.point and shape.tangent; RoadPreview supplies
     * fractions from 0 to 1. The tangent is flattened, and falls back to +Z when the curve runs
     * vertically or has no direction. side rotates the tangent a quarter turn in the horizontal
     * plane, (x, z) to (-z, x), so tangent (0,0,1) gives side (-1,0,0), and left lies half a lane
     * toward -X.
     */
    public static Sample sample(RoadGeometry.Shape shape, double distance, int laneWidth) {
        Vec3 center = shape.point(distance);
        Vec3 tangent = horizontal(shape.tangent(distance));
        if (tangent.lengthSqr() < 1.0E-8) tangent = new Vec3(0, 0, 1);
        Vec3 side = new Vec3(-tangent.z, 0, tangent.x).normalize();
        double half = laneWidth / 2.0;
        return new Sample(center, tangent, side, center.add(side.scale(half)),
                center.add(side.scale(-half)), half - PAINT_INSET);
    }

    public static double intersectionClearance(int crossingWidth) {
        // For example, crossing width 5 gives 2.5 + 0.55 = 3.05 blocks.
        return crossingWidth / 2.0 + 0.55;
    }

    public static boolean clearsIntersection(Vec3 sampleCenter, Vec3 intersection, double clearance) {
        // Compares squared horizontal distances, so height is ignored and no square root is
        // needed; a point exactly on the radius returns true.
        return horizontalDistanceSqr(sampleCenter, intersection) <= clearance * clearance;
    }

    public static double rampStripeTouchDistance(int rampWidth, int mainWidth) {
        // For example, a 3-wide ramp on a 5-wide road gives 1.5 + 2.5 - 0.625 = 3.375.
        return rampWidth / 2.0 + mainWidth / 2.0 - 0.625;
    }

    /** Narrow ramps are allowed; every other transition stays same-width. */
    public static boolean widthsCompatible(int anchorWidth, int roadWidth) {
        // Allowed pairs are equal widths, or 3 joined with 5 or 7 in either order; 5 with 7
        // returns false.
        if (anchorWidth == roadWidth) return true;
        return (anchorWidth == 3 && (roadWidth == 5 || roadWidth == 7))
                || (roadWidth == 3 && (anchorWidth == 5 || anchorWidth == 7));
    }

    /**
     * A three-wide ramp hides the stripe on its outside; wider roads hide the stripe
     * on the side the branch leaves towards.
     */
    public static EdgeVisibility rampEdges(int width, Vec3 rampSide, Vec3 sideDirection, Vec3 forwardDirection) {
        int side;
        if (width == 3) {
            // Removes the forward component of sideDirection, so only its part across the
            // direction of travel is compared, and the sign is flipped.
            Vec3 perpendicular = sideDirection.subtract(forwardDirection.scale(sideDirection.dot(forwardDirection)));
            side = -signedSide(perpendicular, rampSide);
        } else side = signedSide(sideDirection, rampSide);
        // A result of 1 hides the positive edge, -1 hides the negative edge, and 0 shows both.
        return new EdgeVisibility(side <= 0, side >= 0);
    }

    /** True near the rail texture seams at pixels 2, 6, 10 and 14. */
    public static boolean isRailEdgeSeam(double uBlocks) {
        return near(uBlocks, 2.0) || near(uBlocks, 6.0) || near(uBlocks, 10.0) || near(uBlocks, 14.0);
    }

    /**
     * Inclusive window of half a block on each side of b.
     */
    private static boolean near(double a, double b) { return a >= b - 0.5 && a <= b + 0.5; }

    /**
     * Solves a0 + t*(a1-a0) = b0 + u*(b1-b0) in the XZ plane with 2D cross products, and returns
     * null when the segments miss or are too shallow. cross/scale is the sine of the angle between
     * the directions, so lines closer than about 8.6 degrees to parallel, or with zero length, are
     * rejected. t and u must both lie in [0, 1], so crossings beyond either end are rejected. The
     * returned height is the mean of the two segments' heights at the crossing.
     */
    public static Vec3 segmentCrossing(Vec3 a0, Vec3 a1, Vec3 b0, Vec3 b1) {
        double adx = a1.x - a0.x, adz = a1.z - a0.z;
        double bdx = b1.x - b0.x, bdz = b1.z - b0.z;
        double cross = adx * bdz - adz * bdx;
        double scale = Math.sqrt((adx * adx + adz * adz) * (bdx * bdx + bdz * bdz));
        if (scale < 1.0E-8 || Math.abs(cross) / scale < 0.15) return null;
        double x = b0.x - a0.x, z = b0.z - a0.z;
        double t = (x * bdz - z * bdx) / cross;
        double u = (x * adz - z * adx) / cross;
        if (t < 0 || t > 1 || u < 0 || u > 1) return null;
        double y0 = a0.y + (a1.y - a0.y) * t, y1 = b0.y + (b1.y - b0.y) * u;
        // Segments crossing at clearly different heights do not intersect.
        if (Math.abs(y0 - y1) > MAX_INTERSECTION_HEIGHT_DELTA) return null;
        return new Vec3(a0.x + adx * t, (y0 + y1) * 0.5, a0.z + adz * t);
    }

    /**
     * Ignores y, so points stacked vertically have distance 0.
     */
    public static double horizontalDistanceSqr(Vec3 a, Vec3 b) {
        double x = a.x - b.x, z = a.z - b.z;
        return x * x + z * z;
    }

    private static int signedSide(Vec3 value, Vec3 rampSide) {
        double dot = value.dot(rampSide);
        // Dot products within 0.01 of zero count as 0, so a side direction nearly perpendicular to
        // rampSide shows both edges.
        return dot > 0.01 ? 1 : dot < -0.01 ? -1 : 0;
    }

    private static Vec3 horizontal(Vec3 value) {
        Vec3 result = new Vec3(value.x, 0, value.z);
        // Returns ZERO for a purely vertical or zero vector, which sample then replaces with +Z.
        return result.lengthSqr() < 1.0E-8 ? Vec3.ZERO : result.normalize();
    }
}
