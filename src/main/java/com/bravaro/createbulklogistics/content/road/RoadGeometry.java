/*
 * Turns a road connection's two endpoints and facing axes into a Shape: either a straight run, or
 * a straight entry, a cubic Bézier bend and a straight exit. solve works in the horizontal plane.
 * It intersects the two axis lines to find a corner, sizes the bend from the turn angle and the
 * height change, and marks shapes it cannot fit as invalid. Shape then walks the result by a
 * distance-based parameter t in [0,1]. point, tangent, approximateLength, curvedAt and
 * curveContains all use that same layout, so they agree on where the bend starts and ends.
 */
package com.bravaro.createbulklogistics.content.road;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class RoadGeometry {
    private RoadGeometry() {}

    public static Shape solve(Vec3 start, Vec3 end, Vec3 startAxis, Vec3 endAxis, boolean smooth) {
        Vec3 t0 = horizontal(startAxis);
        Vec3 t1 = horizontal(endAxis);
        Vec3 d = end.subtract(start);
        // Flip each axis to face from start towards end so the later maths can assume both point
        // forward; an anchor facing backwards gives the same shape.
        if (t0.dot(d) < 0) t0 = t0.scale(-1);
        if (t1.dot(d) < 0) t1 = t1.scale(-1);

        // det is the 2D cross product of the two axes; near zero means they are parallel and no
        // corner exists.
        double det = t0.x * t1.z - t0.z * t1.x;
        if (Math.abs(det) < 1.0E-5) {
            double lateral = Math.abs(d.dot(new Vec3(-t0.z, 0, t0.x)));
            // lateral is the sideways offset between the parallel lines; under 0.05 the endpoints
            // are in line and the road is a plain straight with curved false.
            if (lateral < 0.05) return new Shape(start, end, start, end, t0, t1, false, true);
            double along = Math.abs(d.dot(t0));
            // Parallel but offset gives an S-bend, which needs a forward run of at least 6 blocks
            // or twice the offset. For example, lateral 2 and along 10, not smooth, give
            // minimumSmooth 6 and tangent 2, so the bend spans 6 blocks between 2-block straights.
            // smooth keeps tangent at 0, so the bend uses the whole run.
            double minimumSmooth = Math.max(6, lateral * 2.0);
            double tangent = smooth ? 0 : Math.max(0, (along - minimumSmooth) / 2.0);
            Vec3 a = start.add(t0.scale(tangent));
            Vec3 b = end.add(t1.scale(-tangent));
            return new Shape(start, end, a, b, t0, t1, true, along >= minimumSmooth);
        }

        // s and u solve start + s*t0 = end - u*t1 by Cramer's rule. s is the run from start to the
        // corner and u the run from the corner to end. A negative value means the corner lies
        // behind an endpoint, so the shape comes back invalid.
        double s = (d.x * t1.z - d.z * t1.x) / det;
        double u = (t0.x * d.z - t0.z * d.x) / det;
        if (s < 0 || u < 0) return new Shape(start, end, start, end, t0, t1, true, false);

        Vec3 corner = start.add(t0.scale(s));
        double availableTangent = Math.min(s, u);
        double yChange = Math.abs(d.y);
        double turnAngle = Math.acos(Mth.clamp(t0.dot(t1), -1.0, 1.0));
        // Wanted bend half-length: 7 blocks for a right-angle turn, scaled by the angle and at
        // least 4, plus 2 per block of climb beyond 3. For example, 90 degrees with a 5-block rise
        // gives 7 + 4 = 11. smooth uses all the room available instead, which the check below
        // keeps at no less than the request.
        double requestedTangent = Math.max(4, 7 * turnAngle / (Math.PI / 2.0)) + Math.max(0, yChange - 3.0) * 2;
        double compact = smooth ? availableTangent : requestedTangent;
        if (availableTangent < requestedTangent) return new Shape(start, end, start, end, t0, t1, true, false);

        // Heights are interpolated along the horizontal path length s + u, floored to avoid
        // dividing by zero, so the corner and both bend ends sit on the even grade from start to
        // end.
        double denominator = Math.max(s + u, 1.0E-3);
        double cornerY = Mth.lerp(s / denominator, start.y, end.y);
        corner = new Vec3(corner.x, cornerY, corner.z);
        double a0 = Mth.lerp(Math.max(0, s - compact) / denominator, start.y, end.y);
        double b0 = Mth.lerp(Math.min(denominator, s + compact) / denominator, start.y, end.y);
        // Bend ends sit compact blocks back along each axis from the corner; for example, s = u =
        // 10 with compact 7 puts curveStart 3 blocks from start.
        Vec3 a = new Vec3(corner.x - t0.x * compact, a0, corner.z - t0.z * compact);
        Vec3 b = new Vec3(corner.x + t1.x * compact, b0, corner.z + t1.z * compact);
        // Turns under 15 degrees are still shaped but flagged invalid.
        boolean valid = turnAngle >= Math.toRadians(15);
        return new Shape(start, end, a, b, t0, t1, true, valid);
    }

    /**
     * Flattens to the XZ plane and normalises; a vertical or zero axis falls back to +Z rather
     * than a zero vector.
     */
    private static Vec3 horizontal(Vec3 v) {
        Vec3 h = new Vec3(v.x, 0, v.z);
        return h.lengthSqr() < 1.0E-6 ? new Vec3(0, 0, 1) : h.normalize();
    }

    public record Shape(Vec3 start, Vec3 end, Vec3 curveStart, Vec3 curveEnd, Vec3 startAxis, Vec3 endAxis,
            boolean curved, boolean valid) {
        /**
         * Maps t to a distance along entry + bend + exit, so equal steps of t are roughly equal
         * steps along the road; the bend's length is estimated as 1.11 times its chord. The entry
         * > 1e-5 and exit < 1e-5 checks keep a zero-length straight from dividing by zero.
         */
        public Vec3 point(double t) {
            if (!curved) return start.lerp(end, t);
            double entry = start.distanceTo(curveStart);
            double middle = approximateCurveLength();
            double exit = curveEnd.distanceTo(end);
            double length = entry + middle + exit;
            double d = Mth.clamp(t, 0, 1) * length;
            if (d <= entry && entry > 1.0E-5) return start.lerp(curveStart, d / entry);
            d -= entry;
            if (d <= middle || exit < 1.0E-5) return bezier(Mth.clamp(d / Math.max(middle, 1.0E-5), 0, 1));
            d -= middle;
            return curveEnd.lerp(end, Mth.clamp(d / exit, 0, 1));
        }

        /**
         * Central difference over 1/2048 of t on each side, clamped to [0,1]; a zero-length step
         * returns startAxis.
         */
        public Vec3 tangent(double t) {
            double e = 1 / 2048.0;
            Vec3 a = point(Math.max(0, t - e));
            Vec3 b = point(Math.min(1, t + e));
            Vec3 v = b.subtract(a);
            return v.lengthSqr() < 1.0E-8 ? startAxis : v.normalize();
        }

        /**
         * Polyline length over 65 samples, slightly short of the true length on the bend.
         */
        public double approximateLength() {
            double length = 0;
            Vec3 previous = point(0);
            for (int i = 1; i <= 64; i++) {
                Vec3 next = point(i / 64.0);
                length += previous.distanceTo(next);
                previous = next;
            }
            return length;
        }

        /**
         * True when t's distance falls inside the bend section of the same layout point uses, with
         * 1e-5 slack at both edges.
         */
        public boolean curvedAt(double t) {
            if (!curved) return false;
            double entry = start.distanceTo(curveStart);
            double middle = approximateCurveLength();
            double exit = curveEnd.distanceTo(end);
            double d = Mth.clamp(t, 0, 1) * (entry + middle + exit);
            return d >= entry - 1.0E-5 && d <= entry + middle + 1.0E-5;
        }

        /**
         * Samples only the bend, from its start t to its end t, as 64 chords, and takes the
         * nearest point on each chord in XZ. A block counts when its centre lies within width/2 +
         * 0.72 horizontally and within 1 block vertically; for example, width 5 gives a 3.22-block
         * reach.
         */
        public boolean curveContains(BlockPos blockPos, int width) {
            if (!curved) return false;
            Vec3 center = Vec3.atCenterOf(blockPos);
            double entry = start.distanceTo(curveStart);
            double curve = approximateCurveLength();
            double length = entry + curve + curveEnd.distanceTo(end);
            double firstT = length < 1e-6 ? 0 : entry / length;
            double lastT = length < 1e-6 ? 1 : (entry + curve) / length;
            double lateralLimit = width / 2.0 + 0.72;
            Vec3 previousWorld = point(firstT);
            for (int i = 1; i <= 64; i++) {
                Vec3 nextWorld = point(Mth.lerp(i / 64.0, firstT, lastT));
                double dx = nextWorld.x - previousWorld.x;
                double dz = nextWorld.z - previousWorld.z;
                double lengthSqr = dx * dx + dz * dz;
                double amount = lengthSqr < 1e-8 ? 0 : ((center.x - previousWorld.x) * dx + (center.z - previousWorld.z) * dz) / lengthSqr;
                amount = Mth.clamp(amount, 0, 1);
                Vec3 nearest = previousWorld.lerp(nextWorld, amount);
                double nearestHorizontal = (center.x - nearest.x) * (center.x - nearest.x) + (center.z - nearest.z) * (center.z - nearest.z);
                if (nearestHorizontal <= lateralLimit * lateralLimit && Math.abs(center.y - nearest.y) <= 1.0) return true;
                previousWorld = nextWorld;
            }
            return false;
        }

        private double approximateCurveLength() {
            double chord = curveStart.distanceTo(curveEnd);
            return curved ? chord * 1.11 : chord;
        }

        private Vec3 bezier(double t) {
            // Handle length for a cubic that approximates a circular arc: the radius comes from
            // the chord and the turn, and handle = 4/3 * r * tan(turn/4). For example, a 90-degree
            // bend with a 9.9-block chord gives r ≈ 7 and handles ≈ 3.87. A straight bend uses
            // chord/3, and a non-finite or non-positive result falls back to a third of
            // maxTangent.
            double turn = Math.acos(Mth.clamp(startAxis.dot(endAxis), -1.0, 1.0));
            double maxTangent = Math.min(curveStart.distanceTo(curveEnd),
                    Math.max(curveStart.distanceTo(end), start.distanceTo(curveEnd)));
            double tangent;
            if (turn < 1.0E-4) {
                tangent = curveStart.distanceTo(curveEnd) / 3.0;
            } else {
                double chord = curveStart.distanceTo(curveEnd);
                double radius = chord / Math.max(2.0 * Math.sin(turn / 2.0), 1.0E-3);
                tangent = radius * (4.0 / 3.0) * Math.tan(turn / 4.0);
                if (!Double.isFinite(tangent) || tangent <= 0) tangent = maxTangent / 3.0;
            }
            // Control points lie along startAxis and endAxis, so the bend leaves and joins the
            // straights tangentially.
            Vec3 a = curveStart.add(startAxis.scale(tangent));
            Vec3 b = curveEnd.add(endAxis.scale(-tangent));
            double inverse = 1.0 - t;
            return curveStart.scale(inverse * inverse * inverse)
                    .add(a.scale(3 * inverse * inverse * t))
                    .add(b.scale(3 * inverse * t * t))
                    .add(curveEnd.scale(t * t * t));
        }
    }
}
