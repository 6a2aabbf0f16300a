/*
 * Classifies a road anchor from its connections. Each connection becomes a Leg with a flattened,
 * unit-length outward axis and a width. classify decides first by leg count, then by how the
 * widths spread, then by the angles between legs. Two legs become a width transition, continuation
 * or corner. Three or more are tested for a ramp merge before T junction, cross intersection or
 * complex junction. Result also reports the narrowest and widest leg widths.
 */
package com.bravaro.createbulklogistics.content.road;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Topology classification for connected road nodes, based on the angles and widths of their connections.
 */
public final class RoadTopology {
	public enum Type {
		ISOLATED, TERMINUS, CONTINUATION, CORNER, WIDTH_TRANSITION, RAMP_MERGE, T_JUNCTION,
		CROSS_INTERSECTION, COMPLEX_JUNCTION
	}

	public record Result(Type type, int connectionCount, int narrowWidth, int wideWidth) {
		public boolean isIntersection() {
			return type == Type.T_JUNCTION || type == Type.CROSS_INTERSECTION || type == Type.COMPLEX_JUNCTION;
		}

		public boolean isRampMerge() {
			return type == Type.RAMP_MERGE;
		}

		public boolean suppressEndpointMarkings() {
			return isIntersection();
		}
	}

	private RoadTopology() {
	}

	public static Result classify(final RoadAnchorBlockEntity node) {
		final List<Leg> legs = new ArrayList<>();
		for (final RoadAnchorBlockEntity.Connection connection : node.connections()) {
			final Vec3 axis = outwardAxis(node, connection);
			legs.add(new Leg(axis, connection.width()));
		}
		return classify(legs, node.roadWidth());
	}

	public record Leg(Vec3 axis, int width) {
		/**
		 * Drops Y and normalizes; an axis with no horizontal part falls back to +Z.
		 */
		public Leg {
			final Vec3 flat = new Vec3(axis.x, 0, axis.z);
			axis = flat.lengthSqr() < 1.0E-6 ? new Vec3(0, 0, 1) : flat.normalize();
		}
	}

	public static Result classify(final List<Leg> legs, final int defaultWidth) {
		// With no legs, both min and max fall back to the node's own width.
		final int narrow = legs.stream().mapToInt(Leg::width).min().orElse(defaultWidth);
		final int wide = legs.stream().mapToInt(Leg::width).max().orElse(defaultWidth);
		final int count = legs.size();
		if (count == 0) {
			return new Result(Type.ISOLATED, 0, defaultWidth, defaultWidth);
		}
		if (count == 1) {
			return new Result(Type.TERMINUS, 1, narrow, wide);
		}
		if (count == 2) {
			// A width difference wins over angle. A dot below -0.965 means the legs are within
			// about 15 degrees of opposite.
			final double dot = legs.get(0).axis.dot(legs.get(1).axis);
			if (narrow != wide) {
				return new Result(Type.WIDTH_TRANSITION, 2, narrow, wide);
			}
			return new Result(dot < -0.965 ? Type.CONTINUATION : Type.CORNER, 2, narrow, wide);
		}
		if (isRampMerge(legs, narrow, wide)) {
			return new Result(Type.RAMP_MERGE, count, narrow, wide);
		}
		if (count == 3) {
			return new Result(Type.T_JUNCTION, count, narrow, wide);
		}
		if (count == 4 && hasTwoOppositePairs(legs)) {
			return new Result(Type.CROSS_INTERSECTION, count, narrow, wide);
		}
		return new Result(Type.COMPLEX_JUNCTION, count, narrow, wide);
	}

	private static boolean isRampMerge(
			final List<Leg> legs,
			final int narrow,
			final int wide
	) {
		// Needs exactly three legs, a real width difference and a merge leg of width 3 or less.
		if (narrow >= wide || narrow > 3 || legs.size() != 3) {
			return false;
		}
		// Exactly two legs must share the widest width; a dot below -0.35 means they are more than
		// about 110 degrees apart.
		final List<Leg> main = legs.stream().filter(leg -> leg.width == wide).toList();
		if (main.size() != 2) {
			return false;
		}
		// Two opposite wide legs with one narrower merge leg are a ramp merge rather than a T junction.
		return main.get(0).axis.dot(main.get(1).axis) < -0.35;
	}

	/**
	 * Greedy pairing: each unpaired leg takes the most opposite later unpaired leg if their dot is
	 * below -0.94. North, south, east and west give two pairs, so the node is a cross.
	 */
	private static boolean hasTwoOppositePairs(final List<Leg> legs) {
		boolean[] paired = new boolean[legs.size()];
		int pairs = 0;
		for (int i = 0; i < legs.size(); i++) {
			if (paired[i]) {
				continue;
			}
			int best = -1;
			double bestDot = 1.0;
			for (int j = i + 1; j < legs.size(); j++) {
				if (paired[j]) {
					continue;
				}
				final double dot = legs.get(i).axis.dot(legs.get(j).axis);
				if (dot < bestDot) {
					bestDot = dot;
					best = j;
				}
			}
			if (best >= 0 && bestDot < -0.94) {
				paired[i] = true;
				paired[best] = true;
				pairs++;
			}
		}
		return pairs == 2;
	}

	static Vec3 outwardAxis(
			final RoadAnchorBlockEntity node,
			final RoadAnchorBlockEntity.Connection connection
	) {
		final BlockPosLike start = new BlockPosLike(connection.start());
		// If the curve starts in this node's block, the start axis already points away from it.
		// Otherwise the node is the end, so the end axis is reversed.
		final Vec3 axis = start.matches(node.getBlockPos())
				? connection.startAxis() : connection.endAxis().scale(-1);
		final Vec3 flat = new Vec3(axis.x, 0, axis.z);
		return flat.lengthSqr() < 1.0E-6 ? new Vec3(0, 0, 1) : flat.normalize();
	}

	private record BlockPosLike(int x, int y, int z) {
		BlockPosLike(final Vec3 center) {
			// Undoes the +0.25 height of RoadSurveyorItem.center: an anchor at (3,64,-2) has
			// center (3.5,64.25,-1.5), which floors back to (3,64,-2).
			this((int) Math.floor(center.x), (int) Math.floor(center.y - 0.25), (int) Math.floor(center.z));
		}

		boolean matches(final BlockPos pos) {
			return x == pos.getX() && y == pos.getY() && z == pos.getZ();
		}
	}
}
