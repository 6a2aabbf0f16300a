/*
 * Tests the boring block as carried by contraptions. mount puts a bore at the contraption's local
 * origin with the entity at world 0,1,0, drive ticks it while setting its x motion, and row and
 * assertRow lay and check stone along y 1, z 0. The cases cover tunnelling ahead of a moving
 * carriage without drops, blocks the bore leaves in place, runs where it does nothing (backward
 * motion, a non-carriage contraption, a client level), and which cells the turned body of the bore
 * overlaps.
 */
package com.bravaro.createbulklogistics.content.boring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaro.createbulklogistics.AllBlocks;
import com.bravaro.createbulklogistics.GameTest;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.trains.entity.CarriageContraptionEntity;

import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BoringBlockTest extends GameTest {
    private static final BlockPos O = new BlockPos(0, 0, 0);
    private static final BlockState EAST = AllBlocks.BORING_BLOCK.getDefaultState().setValue(BoringBlock.FACING, Direction.EAST);

    /** Mounts the bore at local 0,0,0 of a contraption standing at 0,1,0 (its cell). */
    private static AbstractContraptionEntity mount(Level world, BlockState bore, boolean carriage) {
        Contraption contraption = new Contraption();
        contraption.put(O, bore, null);
        AbstractContraptionEntity entity = carriage ? new CarriageContraptionEntity(world, contraption)
                : new AbstractContraptionEntity(world, contraption) {};
        entity.setPos(0, 1, 0);
        world.addFreshEntity(entity);
        return entity;
    }

    /** Stands one tick, then moves along x by each step, one tick each. */
    private static void drive(Level world, AbstractContraptionEntity entity, double... steps) {
        world.tick();
        for (double step : steps) {
            entity.setMotion(new Vec3(step, 0, 0));
            world.tick();
        }
    }

    private static void row(Level world, int from, int to) {
        // Bounds are ordered first, so rows can be given right to left, as the backward case does
        // with -1 and -8.
        for (int x = Math.min(from, to); x <= Math.max(from, to); x++) world.setBlock(new BlockPos(x, 1, 0), Blocks.STONE.defaultBlockState(), 3);
    }

    private static void assertRow(Level world, Block block, int from, int to) {
        for (int x = Math.min(from, to); x <= Math.max(from, to); x++) assertEquals(block, world.getBlockState(new BlockPos(x, 1, 0)).getBlock(), "x=" + x);
    }

    @Test
    void movingCarriageBoresATunnelAheadWithoutGapsOrDrops() {
        ServerPlayer player = player(false);
        // A yaw of -90 faces the player east, so the placed bore's FACING comes out EAST.
        player.setYRot(-90);
        BlockPos placed = new BlockPos(0, 1, 0);
        level.setBlock(placed.below(), Blocks.STONE.defaultBlockState(), 3);
        use(player, placed.below(), new ItemStack(AllBlocks.BORING_BLOCK.get().asItem()));
        BlockState bore = level.getBlockState(placed);
        assertEquals(Direction.EAST, bore.getValue(BoringBlock.FACING));
        // Removing the placed block leaves only the mounted copy to cut the tunnel.
        level.removeBlock(placed, false);
        row(level, 1, 15);
        level.setBlock(new BlockPos(5, 2, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(5, 1, 1), Blocks.STONE.defaultBlockState(), 3);

        // Moves 0.5, 6 and 6 along x, 12.5 blocks in all from x 0; the asserts expect stone
        // cleared from x 1 to 14 and left at 15.
        drive(level, mount(level, bore, true), 0.5, 6, 6);

        assertRow(level, Blocks.AIR, 1, 14);
        assertRow(level, Blocks.STONE, 15, 15);
        // Stone above and beside the path stays, so only the bore's own row is cut.
        assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(5, 2, 0)).getBlock());
        assertEquals(Blocks.STONE, level.getBlockState(new BlockPos(5, 1, 1)).getBlock());
        assertTrue(level.entities().stream().noneMatch(e -> e instanceof ItemEntity));
    }

    @Test
    void railsTracksPortalsBlockEntitiesAndUnbreakableBlocksStay() {
        Block[] kept = {Blocks.RAIL, com.simibubi.create.AllBlocks.TRACK.get(), Blocks.NETHER_PORTAL,
                AllBlocks.TRAIN_RECEIVING_HOPPER.get(), Blocks.BEDROCK};
        row(level, 1, 7);
        for (int i = 0; i < kept.length; i++) level.setBlock(new BlockPos(i + 2, 1, 0), kept[i].defaultBlockState(), 3);

        // A total travel of 6.5 carries the bore past all five kept blocks at x 2..6 to the stone
        // at x 7, which is cleared.
        drive(level, mount(level, EAST, true), 0.5, 1.5, 1.5, 1.5, 1.5);

        assertRow(level, Blocks.AIR, 1, 1);
        for (int i = 0; i < kept.length; i++) assertEquals(kept[i], level.getBlockState(new BlockPos(i + 2, 1, 0)).getBlock());
        assertRow(level, Blocks.AIR, 7, 7);
    }

    @Test
    void backwardOffCarriageOrClientSideBoresNothing() {
        row(level, -1, -8);
        // Negative steps move the carriage away from the east-facing bore's front, so the stone
        // west of it stays.
        drive(level, mount(level, EAST, true), -0.5, -3, -3);
        assertRow(level, Blocks.STONE, -1, -8);

        row(level, 1, 8);
        drive(level, mount(level, EAST, false), 0.5, 3, 3);
        assertRow(level, Blocks.STONE, 1, 8);

        // The same forward run on a client level leaves every block in place.
        ClientLevel client = new ClientLevel();
        row(client, 1, 8);
        drive(client, mount(client, EAST, true), 0.5, 3, 3);
        assertRow(client, Blocks.STONE, 1, 8);
    }

    @Test
    void collisionCellsTakeOnlyCellsTheTurnedBodyOverlaps() {
        Vec3 center = new Vec3(0.5, 0.5, 0.5);
        // c is cos 45° = sin 45°, so the second mapping turns the body by 45 degrees about the
        // vertical axis.
        double c = Math.sqrt(0.5);
        assertEquals(Set.of(O), BoringBlockMovementBehaviour.collisionCells(center, v -> v));
        // Turned 45 degrees, the body reaches about 0.707 from the centre along x and z, past the
        // neighbouring faces at 0.5. At a diagonal neighbour's nearest corner |dx| + |dz| is 1,
        // beyond 0.707, so only the four side neighbours join.
        assertEquals(Set.of(O, new BlockPos(1, 0, 0), new BlockPos(-1, 0, 0), new BlockPos(0, 0, 1), new BlockPos(0, 0, -1)),
                BoringBlockMovementBehaviour.collisionCells(center, v -> new Vec3((v.x - v.z) * c, v.y, (v.x + v.z) * c)));
    }
}
