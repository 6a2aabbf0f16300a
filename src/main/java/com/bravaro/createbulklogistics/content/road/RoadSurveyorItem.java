/*
 * Turns block clicks into road building. With no pending selection, a click on an existing road
 * anchor stores that anchor, its axis and the tool's width in the stack's custom data. A click
 * anywhere else places a standalone anchor with a short surface of its own. A second click checks
 * length, junction capacity, width, curve shape and obstructions. It then adds an end anchor if
 * one is needed, lays surface blocks along the curve and records the connection on both anchors.
 * The obstruction check, the placement and the track check all sample blocks through
 * surfacePositions, so they agree on which blocks a road covers. World changes happen only on the
 * server.
 */
package com.bravaro.createbulklogistics.content.road;

import com.bravaro.createbulklogistics.AllBlocks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class RoadSurveyorItem extends Item {
	/**
	 * Key of the pending-selection compound in the stack's custom data; the compound holds Pos,
	 * AxisX, AxisZ and Width.
	 */
	static final String SELECTION = "DynamicRoadConnectingFrom";
	/**
	 * Compared against a squared distance, so it limits straight-line distance: 128 squared is
	 * 16384.
	 */
	static final int MAX_LENGTH = 128;
	/**
	 * Checked on a clicked anchor before selecting it, and on both the start and the target anchor
	 * before connecting.
	 */
	static final int MAX_CONNECTIONS = 4;
	/**
	 * Rails and blocks in this tag do not block a road path in canPlaceSurfaces, and
	 * pathContainsTrack reports them.
	 */
	private static final TagKey<Block> CREATE_TRACKS = TagKey.create(
			Registries.BLOCK,
			ResourceLocation.fromNamespaceAndPath("create", "tracks")
	);
	/**
	 * Lateral extent in blocks used when sampling surfaces; it is stored in the selection and
	 * passed to every node this tool configures.
	 */
	private final int width;

	public RoadSurveyorItem(final int width, final Properties properties) {
		super(properties.stacksTo(16));
		this.width = width;
	}

	public int roadWidth() {
		return width;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
		final ItemStack stack = player.getItemInHand(hand);
		// Air-use only clears a pending selection while sneaking; otherwise it falls back to the
		// default behaviour.
		if (player.isShiftKeyDown() && hasSelection(stack)) {
			return clearSelection(stack, level, player);
		}

		return super.use(level, player, hand);
	}

	@Override
	public InteractionResult useOn(final UseOnContext context) {
		final Player player = context.getPlayer();
		// Only main-hand use by a player builds anything; PASS lets the interaction fall through.
		if (player == null || context.getHand() == InteractionHand.OFF_HAND) {
			return InteractionResult.PASS;
		}

		final Level level = context.getLevel();
		final ItemStack stack = context.getItemInHand();
		final BlockPos clicked = context.getClickedPos();
		final boolean slope;
		// The client reads the control key for its own prediction. The server uses sprinting or a
		// flag set by a payload, and removes the flag so it affects only this use.
		if (level.isClientSide) {
			slope = RoadPreview.controlDown();
		} else {
			final CompoundTag playerData = player.getPersistentData();
			slope = player.isSprinting() || playerData.getBoolean(RoadSlopePlacementPayload.SLOPE_FLAG);
			playerData.remove(RoadSlopePlacementPayload.SLOPE_FLAG);
		}

		if (!hasSelection(stack)) {
			// First click on an existing anchor: it becomes the start of a road instead of a new
			// node being placed.
			if (level.getBlockEntity(clicked) instanceof RoadAnchorBlockEntity road) {
				if (road.connectionCount() >= MAX_CONNECTIONS) {
					return deny(player, level, "message.create_bulk_logistics.road_junction_full", MAX_CONNECTIONS);
				}
				if (!compatibleWidth(road.roadWidth())) {
					return deny(player, level, "message.create_bulk_logistics.road_width_mismatch");
				}
				final Vec3 axis = road.extensionAxis(player.getLookAngle());
				// Runs on both sides, unlike the node placement below, so the client stack carries
				// the selection too.
				setSelection(stack, clicked, axis, width);
				level.playSound(null, clicked, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.75f, 1f);
				if (!level.isClientSide) {
					player.displayClientMessage(Component.translatable(
							"message.create_bulk_logistics.road_first_point", width
					), true);
				}
				return InteractionResult.sidedSuccess(level.isClientSide);
			}

			// First click elsewhere places a standalone node, which is not selected afterwards.
			final BlockPos point = placementPos(context);
			if (!canCreateNode(level, point)) {
				return deny(player, level, "message.create_bulk_logistics.road_anchor_obstructed");
			}
			if (!level.isClientSide) {
				final Vec3 axis = snappedAxis(player);
				level.setBlock(point, AllBlocks.ROAD_ANCHOR.getDefaultState(), Block.UPDATE_ALL);
				// The cast relies on the ROAD_ANCHOR block just set having created a
				// RoadAnchorBlockEntity.
				final RoadAnchorBlockEntity node = (RoadAnchorBlockEntity) level.getBlockEntity(point);
				node.configureNode(axis, width, placeNodeSurfaces(level, point, axis, width));
				player.displayClientMessage(
						Component.translatable("message.create_bulk_logistics.road_node_placed"),
						true
				);
				level.playSound(null, point, SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS, 0.6f, 1.25f);
			}
			return InteractionResult.sidedSuccess(level.isClientSide);
		}

		if (player.isShiftKeyDown()) {
			return clearSelection(stack, level, player).getResult();
		}

		final CompoundTag selected = selection(stack);
		final BlockPos first = BlockPos.of(selected.getLong("Pos"));
		// A selection made by a surveyor of another width cannot be finished with this one.
		if (selected.getInt("Width") != width) {
			return deny(player, level, "message.create_bulk_logistics.road_width_mismatch");
		}
		// If the stored anchor is gone, the selection is discarded before denying, so the next
		// click starts fresh.
		if (!(level.getBlockEntity(first) instanceof RoadAnchorBlockEntity startNode)) {
			clearSelection(stack, level, player);
			return deny(player, level, "message.create_bulk_logistics.road_original_missing");
		}
		if (startNode.connectionCount() >= MAX_CONNECTIONS) {
			return deny(player, level, "message.create_bulk_logistics.road_junction_full", MAX_CONNECTIONS);
		}

		final boolean targetExists = level.getBlockEntity(clicked) instanceof RoadAnchorBlockEntity;
		// Clicking an anchor connects to it directly; otherwise placementPos decides where a new
		// end anchor goes.
		final BlockPos point = targetExists ? clicked : placementPos(context);
		// For example, from (0,64,0) to (100,64,100) is 20000, which is over 16384 and denied,
		// while (90,64,90) gives 16200 and is allowed.
		if (first.equals(point) || first.distSqr(point) > MAX_LENGTH * MAX_LENGTH) {
			return deny(player, level, "message.create_bulk_logistics.road_invalid_length", MAX_LENGTH);
		}
		if (targetExists) {
			final RoadAnchorBlockEntity target = (RoadAnchorBlockEntity) level.getBlockEntity(point);
			if (target.connectionCount() >= MAX_CONNECTIONS) {
				return deny(player, level, "message.create_bulk_logistics.road_junction_full", MAX_CONNECTIONS);
			}
			if (!compatibleWidth(target.roadWidth())) {
				return deny(player, level, "message.create_bulk_logistics.road_width_mismatch");
			}
		} else if (!canCreateNode(level, point)) {
			return deny(player, level, "message.create_bulk_logistics.road_anchor_obstructed");
		}
		if (startNode.hasConnection(point)) {
			return deny(player, level, "message.create_bulk_logistics.road_already_connected");
		}

		// Only the horizontal part of the stored axis is kept.
		Vec3 startAxis = new Vec3(selected.getDouble("AxisX"), 0, selected.getDouble("AxisZ"));
		final Vec3 endAxis = targetExists
				? ((RoadAnchorBlockEntity) level.getBlockEntity(point)).extensionAxis(player.getLookAngle()).scale(-1)
				: snappedAxis(player);
		final Vec3 delta = Vec3.atCenterOf(point).subtract(Vec3.atCenterOf(first));
		// Both axes are turned to point from first towards point, so the sign of the stored or
		// snapped axis does not matter. For example, axis (1,0,0) with delta (-10,0,3) gives a dot
		// of -10 and becomes (-1,0,0).
		if (startAxis.dot(delta) < 0) {
			startAxis = startAxis.scale(-1);
		}
		final Vec3 adjustedEndAxis = endAxis.dot(delta) < 0 ? endAxis.scale(-1) : endAxis;
		final Vec3 start = center(first);
		final Vec3 end = center(point);
		// The same solve runs again inside surfacePositions; an invalid shape here means the curve
		// is too sharp.
		if (!RoadGeometry.solve(start, end, startAxis, adjustedEndAxis, slope).valid()) {
			return deny(player, level, "message.create_bulk_logistics.road_too_sharp");
		}
		// Every sampled block is checked before anything changes, so a refusal leaves the world
		// untouched.
		if (!canPlaceSurfaces(level, first, point, start, end, startAxis, adjustedEndAxis, width, slope)) {
			return deny(player, level, "message.create_bulk_logistics.road_path_obstructed");
		}

		// The client stops after validating; only the server places blocks and records
		// connections.
		if (level.isClientSide) {
			return InteractionResult.SUCCESS;
		}

		// A new end anchor gets an empty surface list, unlike a standalone node, because the
		// road's surfaces are recorded on the start node.
		if (!targetExists) {
			level.setBlock(point, AllBlocks.ROAD_ANCHOR.getDefaultState(), Block.UPDATE_ALL);
			((RoadAnchorBlockEntity) level.getBlockEntity(point)).configureNode(adjustedEndAxis, width, List.of());
		}
		final RoadAnchorBlockEntity endNode = (RoadAnchorBlockEntity) level.getBlockEntity(point);
		// Blocks that are not replaceable are skipped, including rails and existing surfaces that
		// the check allowed, so the list holds only blocks placed now.
		final List<BlockPos> surfaces = placeSurfaces(
				level,
				first,
				point,
				start,
				end,
				startAxis,
				adjustedEndAxis,
				width,
				slope
		);
		// The start node's record carries true and the placed surfaces; the end node's mirror
		// record carries false and none, so each road's surfaces are listed once.
		startNode.addConnection(new RoadAnchorBlockEntity.Connection(
				point,
				start,
				end,
				startAxis,
				adjustedEndAxis,
				width,
				slope,
				true,
				List.copyOf(surfaces)
		));
		endNode.addConnection(new RoadAnchorBlockEntity.Connection(
				first,
				start,
				end,
				startAxis,
				adjustedEndAxis,
				width,
				slope,
				false,
				List.of()
		));
		clearSelection(stack, level, player);
		level.playSound(null, point, SoundEvents.ANVIL_PLACE, SoundSource.BLOCKS, 0.6f, 1.25f);
		player.displayClientMessage(Component.translatable(
				"message.create_bulk_logistics.road_placed",
				width
		), true);
		return InteractionResult.CONSUME;
	}

	private static Vec3 center(final BlockPos pos) {
		// Raised by 0.25. RoadTopology.BlockPosLike subtracts the same offset to map a curve end
		// back to its anchor block.
		return new Vec3(pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5);
	}

	/**
	 * Order matters. An anchor is used as is; a top face gives the block above; a replaceable
	 * block is used in place; otherwise the block next to the clicked face is used, so clicking
	 * the east side of stone yields clicked.relative(EAST).
	 */
	static BlockPos placementPos(final UseOnContext context) {
		final BlockPos clicked = context.getClickedPos();
		if (context.getLevel().getBlockState(clicked).is(AllBlocks.ROAD_ANCHOR.get())) {
			return clicked;
		}
		if (context.getClickedFace() == Direction.UP) {
			return clicked.above();
		}
		if (context.getLevel().getBlockState(clicked).canBeReplaced()) {
			return clicked;
		}
		return clicked.relative(context.getClickedFace());
	}

	/**
	 * An existing road surface block may be overwritten by a new node.
	 */
	private static boolean canCreateNode(final Level level, final BlockPos pos) {
		return level.getBlockState(pos).canBeReplaced()
				|| level.getBlockState(pos).is(AllBlocks.ROAD_SURFACE.get());
	}

	/**
	 * Snaps the horizontal look direction to the nearest of eight 45-degree headings and ignores
	 * pitch. For example, look x 0.9 and z 0.3 gives about 0.32 rad, which is 0.41 steps, rounds
	 * to 0 and yields (1,0,0).
	 */
	static Vec3 snappedAxis(final Player player) {
		final Vec3 look = player.getLookAngle();
		final double angle = Math.atan2(look.z, look.x);
		final double snapped = Math.round(angle / (Math.PI / 4)) * (Math.PI / 4);
		return new Vec3(Math.cos(snapped), 0, Math.sin(snapped));
	}

	static boolean hasSelection(final ItemStack stack) {
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).contains(SELECTION);
	}

	static CompoundTag selection(final ItemStack stack) {
		// Works on a copy of the tag; with no selection, getCompound gives an empty compound.
		return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound(SELECTION);
	}

	private static void setSelection(
			final ItemStack stack,
			final BlockPos pos,
			final Vec3 axis,
			final int width
	) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, root -> {
			final CompoundTag selected = new CompoundTag();
			selected.putLong("Pos", pos.asLong());
			selected.putDouble("AxisX", axis.x);
			selected.putDouble("AxisZ", axis.z);
			selected.putInt("Width", width);
			root.put(SELECTION, selected);
		});
	}

	/**
	 * The client only plays the sound; the server removes the key and shows the message.
	 */
	public static InteractionResultHolder<ItemStack> clearSelection(
			final ItemStack stack,
			final Level level,
			final Player player
	) {
		if (level.isClientSide) {
			level.playSound(player, player.blockPosition(), SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.75f, 1f);
		} else {
			CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(SELECTION));
			player.displayClientMessage(Component.translatable("message.create_bulk_logistics.road_selection_cleared"), true);
		}
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
	}

	/**
	 * The message is sent from the server only, but both sides return FAIL.
	 */
	private static InteractionResult deny(
			final Player player,
			final Level level,
			final String key,
			final Object... args
	) {
		if (!level.isClientSide) {
			player.displayClientMessage(Component.translatable(key, args).withStyle(ChatFormatting.RED), true);
		}
		return InteractionResult.FAIL;
	}

	/**
	 * A one-block segment through the node along its axis. Because first and last are both the
	 * node, surfacePositions drops the node block and keeps only the side blocks.
	 */
	private static List<BlockPos> placeNodeSurfaces(
			final Level level,
			final BlockPos node,
			final Vec3 axis,
			final int width
	) {
		final Vec3 center = center(node);
		return placeSurfaces(
				level,
				node,
				node,
				center.add(axis.scale(-0.5)),
				center.add(axis.scale(0.5)),
				axis,
				axis,
				width,
				false
		);
	}

	/**
	 * Non-replaceable blocks are skipped without failing; only the blocks actually set are
	 * returned.
	 */
	static List<BlockPos> placeSurfaces(
			final Level level,
			final BlockPos first,
			final BlockPos last,
			final Vec3 start,
			final Vec3 end,
			final Vec3 startAxis,
			final Vec3 endAxis,
			final int width,
			final boolean smooth
	) {
		final Set<BlockPos> positions = surfacePositions(first, last, start, end, startAxis, endAxis, width, smooth);
		final List<BlockPos> placed = new ArrayList<>();
		for (final BlockPos pos : positions) {
			if (!level.getBlockState(pos).canBeReplaced()) {
				continue;
			}
			level.setBlock(pos, AllBlocks.ROAD_SURFACE.getDefaultState(), Block.UPDATE_ALL);
			placed.add(pos.immutable());
		}
		return placed;
	}

	/**
	 * Existing road surfaces, anchors, rails and track blocks are tolerated; any other solid block
	 * makes the path fail.
	 */
	static boolean canPlaceSurfaces(
			final Level level,
			final BlockPos first,
			final BlockPos last,
			final Vec3 start,
			final Vec3 end,
			final Vec3 startAxis,
			final Vec3 endAxis,
			final int width,
			final boolean smooth
	) {
		for (final BlockPos pos : surfacePositions(first, last, start, end, startAxis, endAxis, width, smooth)) {
			final BlockState state = level.getBlockState(pos);
			if (!state.canBeReplaced()
					&& !state.is(AllBlocks.ROAD_SURFACE.get())
					&& !state.is(AllBlocks.ROAD_ANCHOR.get())
					&& !state.is(BlockTags.RAILS)
					&& !state.is(CREATE_TRACKS)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Samples the road curve and collects every block under its full width, excluding both end nodes.
	 */
	static Set<BlockPos> surfacePositions(
			final BlockPos first,
			final BlockPos last,
			final Vec3 start,
			final Vec3 end,
			final Vec3 startAxis,
			final Vec3 endAxis,
			final int width,
			final boolean smooth
	) {
		final Set<BlockPos> positions = new HashSet<>();
		final RoadGeometry.Shape shape = RoadGeometry.solve(start, end, startAxis, endAxis, smooth);
		// At least 16 steps, otherwise 8 per unit of approximate length: a length of 10 gives 80
		// steps, or 81 samples including both ends.
		final int steps = Math.max(16, (int) Math.ceil(shape.approximateLength() * 8));
		for (int i = 0; i <= steps; i++) {
			final double t = i / (double) steps;
			final Vec3 center = shape.point(t);
			final Vec3 tangent = shape.tangent(t);
			// Horizontal perpendicular to the tangent, giving the road's cross direction.
			final Vec3 side = new Vec3(-tangent.z, 0, tangent.x).normalize();
			// Offsets start 0.05 inside the left edge and advance by 0.35. For width 3 that is
			// -1.45 up to 1.35, nine samples.
			for (double lateral = -width / 2.0 + 0.05; lateral <= width / 2.0; lateral += 0.35) {
				// Drops 0.2 from the curve height of y+0.25, so the sample lands inside the
				// anchor's block row.
				positions.add(BlockPos.containing(center.add(side.scale(lateral)).add(0, -0.2, 0)));
			}
		}
		// Removing both end blocks keeps anchors out of the surface set, so they are never
		// replaced or counted.
		positions.remove(first);
		positions.remove(last);
		return positions;
	}

	/**
	 * The compatibility rule lives in RoadMarkingPlanner.widthsCompatible.
	 */
	boolean compatibleWidth(final int nodeWidth) {
		return RoadMarkingPlanner.widthsCompatible(width, nodeWidth);
	}

	/**
	 * Uses the same sampling as placement, so it reports rails or tracks exactly where surfaces
	 * would go.
	 */
	static boolean pathContainsTrack(
			final Level level,
			final BlockPos first,
			final BlockPos last,
			final Vec3 start,
			final Vec3 end,
			final Vec3 startAxis,
			final Vec3 endAxis,
			final int width,
			final boolean smooth
	) {
		for (final BlockPos pos : surfacePositions(first, last, start, end, startAxis, endAxis, width, smooth)) {
			if (level.getBlockState(pos).is(BlockTags.RAILS)
					|| level.getBlockState(pos).is(CREATE_TRACKS)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isFoil(final ItemStack stack) {
		// A pending selection makes the stack glint.
		return hasSelection(stack) || super.isFoil(stack);
	}
}
