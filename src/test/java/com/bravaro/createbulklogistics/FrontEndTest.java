/*
 * Drives the player-facing parts of the mod through a booted test server: the dynamictrains
 * inspect, version and config commands, the common config file's effect on particles and sounds,
 * the logistics status display source, the ponder storyboard and the creative tab. Helpers build
 * fixtures, namely an open hopper car of red cells, a formed train hopper and a receiver held off
 * by a redstone block. Commands run either as a player, collecting only the chat lines the command
 * adds, or as the console, collecting its feedback.
 */
package com.bravaro.createbulklogistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaro.createbulklogistics.content.hopper.HopperAssembly;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlock;
import com.bravaro.createbulklogistics.content.loader.PlaceholderSandHopperBlockEntity;
import com.bravaro.createbulklogistics.content.ponder.CreateBulkLogisticsPonderPlugin;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.createmod.ponder.foundation.PonderIndex;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.Test;

class FrontEndTest extends GameTest {
    /** Builds a 3x3x4 open-topped hopper car of red cells with x at x..x+2, floor at y 1, z 0..3; returns a wall cell. */
    private static BlockPos car(ServerLevel lvl, int x0) {
        // Places 32 cells: the 12-block floor at y 1, both side walls at x 0 and 2 for y 2 and 3,
        // and the middle column's end walls at z 0 and 3, leaving a 1x2x2 hollow at x 1, z 1..2.
        for (int y = 1; y <= 3; y++) for (int x = 0; x <= 2; x++) for (int z = 0; z <= 3; z++)
            if (y == 1 || x != 1 || z == 0 || z == 3) lvl.setBlock(new BlockPos(x0 + x, y, z), AllBlocks.RED_HOPPER_CELL.getDefaultState(), 3);
        // The returned cell is the top of the middle end wall at z 0, the block the tests click
        // and inspect.
        return new BlockPos(x0 + 1, 3, 0);
    }

    private static BlockPos trainHopper(ServerLevel lvl, BlockPos controller, Block block) {
        PlaceholderSandHopperBlock.form(lvl, controller, Direction.NORTH, (PlaceholderSandHopperBlock) block);
        return controller;
    }

    private BlockPos receiver(BlockPos pos) {
        level.setBlock(pos, AllBlocks.TRAIN_RECEIVING_HOPPER.getDefaultState(), 3);
        // The redstone block beside the receiver powers it, so its status becomes DISABLED on the
        // first tick.
        level.setBlock(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        return pos;
    }

    private List<String> run(ServerPlayer p, String command) {
        // Only messages added after this point are returned, so earlier chat does not leak into
        // the result.
        int before = p.messages.size();
        server.runCommand(p.createCommandSourceStack(), command);
        return p.messages.subList(before, p.messages.size()).stream().map(Component::getString).toList();
    }

    private List<String> inspect(ServerPlayer p, BlockPos target, double above) {
        p.setPos(target.getX() + 0.5, target.getY() + above, target.getZ() + 0.5);
        // Standing above the block's centre with pitch 90 makes the player look straight down at
        // it; a height of 2 keeps it in reach, while 32 puts it past the range the command
        // reports.
        p.setXRot(90);
        return run(p, "dynamictrains inspect");
    }

    private static List<String> console(MinecraftServer server, String command) {
        List<String> out = new ArrayList<>();
        // The console source has no player, which the inspect command answers with an error line.
        server.runCommand(server.createCommandSourceStack(m -> out.add(m.getString())), command);
        return out;
    }

    @Test
    void inspectReportsWhatThePlayerLooksAt() {
        ServerPlayer p = player(true);
        BlockPos cell = car(level, 0);
        use(p, cell, new ItemStack(Items.SAND, 16));
        assertEquals(List.of("Dynamic Trains inspection: 1, 3, 0", "  Hopper car: valid", "  Length/capacity: 4 / 160",
                "  Cargo: block.minecraft.sand x16"), inspect(p, cell, 2));
        trainHopper(level, new BlockPos(10, 1, 0), AllBlocks.TRAIN_HOPPER.get());
        // One tick lets the train hopper compute its status before it is inspected.
        tick(1);
        assertEquals(List.of("Dynamic Trains inspection: 11, 2, 0", "  Loader status: NO_POWER",
                "  Creative: false | rotational power: false | redstone paused: false"), inspect(p, new BlockPos(11, 2, 0), 2));
        receiver(new BlockPos(20, 1, 0));
        // The receiver checks redstone every tick rather than once a second, so one tick is enough
        // to reach DISABLED.
        tick(1);
        // subList(1, 3) skips the coordinate header and keeps the next two detail lines.
        assertEquals(List.of("  Disabled by redstone", "  Redstone paused: true"), inspect(p, new BlockPos(20, 1, 0), 2).subList(1, 3));
        level.setBlock(new BlockPos(30, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        // The road item is used on the stone's top face, so the road block lands at y 1, where it
        // is inspected.
        use(p, new BlockPos(30, 0, 0), new ItemStack(AllItems.SINGLE_LANE_ROAD.get()));
        assertEquals("  Road width: 3 | connections: 0", inspect(p, new BlockPos(30, 1, 0), 2).get(1));
        level.setBlock(new BlockPos(40, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        assertEquals("  No diagnostic provider for block.minecraft.stone", inspect(p, new BlockPos(40, 0, 0), 2).get(1));
        assertEquals(List.of("No Dynamic Trains block targeted within 32 blocks."), inspect(p, new BlockPos(40, 0, 0), 32));
        assertEquals(List.of("A player is required to run this command here"), console(server, "dynamictrains inspect"));
    }

    @Test
    void versionComesFromTheModsToml() throws Exception {
        String toml = new String(getClass().getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes());
        // Multiline anchoring finds the version line; excluding $ from the value means an
        // unsubstituted placeholder does not match, so find fails.
        Matcher version = Pattern.compile("(?m)^version=\"([^\"$]+)\"").matcher(toml);
        assertTrue(version.find(), "version not filtered into neoforge.mods.toml");
        assertEquals(List.of("Create: Dynamic Trains " + version.group(1)), console(server, "dynamictrains version"));
    }

    /** Runs a creative Train Hopper over a car in a fresh world: {particles the tick after it first loads, sounds}. */
    private static List<Object> loadOnce() {
        // A fresh server per run keeps the particle counter and the sound list free of earlier
        // runs.
        ServerLevel lvl = new MinecraftServer().overworld();
        BlockPos cell = car(lvl, 0);
        BlockPos loader = trainHopper(lvl, new BlockPos(1, 5, 1), AllBlocks.CREATIVE_TRAIN_HOPPER.get());
        ((PlaceholderSandHopperBlockEntity) lvl.getBlockEntity(loader)).setItem(0, new ItemStack(Items.SAND));
        // Bounded at 21 ticks, so a loader that never fills the car still ends the loop.
        for (int i = 0; i < 21 && HopperAssembly.scan(lvl, cell).cargo().isEmpty(); i++) lvl.tick();
        // Only particles sent on the one tick after the first load are counted, while the volumes
        // cover every sound played so far.
        int before = lvl.particlesSent;
        lvl.tick();
        return List.of(lvl.particlesSent - before, lvl.sounds.stream().map(s -> s.volume()).toList());
    }

    @Test
    void anEditedConfigFileChangesParticlesSoundsAndTheConfigCommand() throws Exception {
        Path file = Path.of("config", "create_bulk_logistics-common.toml");
        String original = Files.readString(file);
        try {
            assertEquals(List.of(18, List.of(0.7F)), loadOnce());
            Files.writeString(file, "cargoParticles = \"HIGH\"\nindustrialSounds = true\nindustrialSoundVolume = 1.5\n");
            // The reload makes the rewritten file take effect before the next run.
            ModLoader.reloadConfigs();
            // HIGH doubles the particle count from 18 to 36, and the sound plays at the configured
            // 1.5.
            assertEquals(List.of(36, List.of(1.5F)), loadOnce());
            assertEquals(List.of("Dynamic Trains configuration", "  Cargo particles: HIGH", "  Industrial sounds: true @ 1.5"),
                    console(server, "dynamictrains config"));
            Files.writeString(file, "cargoParticles = \"NONE\"\nindustrialSounds = false\n");
            ModLoader.reloadConfigs();
            // NONE sends no particles, and disabled sounds leave the list empty.
            assertEquals(List.of(0, List.of()), loadOnce());
        } finally {
            // Restoring and reloading the original file keeps other tests on the same settings
            // even when an assertion fails.
            Files.writeString(file, original);
            ModLoader.reloadConfigs();
        }
    }

    @Test
    void logisticsStatusDisplaySourceReadsCellsTrainHoppersAndReceivers() {
        DisplaySource source = DisplaySource.REGISTRY.get(CreateBulkLogistics.asResource("logistics_status"));
        assertEquals(10, source.getPassiveRefreshTicks());
        ServerPlayer p = player(true);
        BlockPos cell = car(level, 0);
        use(p, cell, new ItemStack(Items.SAND, 16));
        BlockPos loader = trainHopper(level, new BlockPos(10, 1, 0), AllBlocks.TRAIN_HOPPER.get());
        BlockPos receiver = receiver(new BlockPos(20, 1, 0));
        level.setBlock(new BlockPos(30, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        tick(1);
        List<List<String>> texts = new ArrayList<>();
        // Reads a hopper cell, the block above the train hopper controller, the redstone-disabled
        // receiver, and plain stone as a block with no source.
        for (BlockPos pos : List.of(cell, loader.above(), receiver, new BlockPos(30, 1, 0))) {
            List<DisplaySource> sources = DisplaySource.BY_BLOCK.get(level.getBlockState(pos).getBlock());
            // Stone at x 30 is exempt from the registration check; it still gets text, which comes
            // out as one empty line.
            assertTrue(pos.getX() == 30 || sources.contains(source));
            texts.add(source.provideText(new DisplayLinkContext(level, pos), new DisplayTargetStats(4, 20)).stream()
                    .map(MutableComponent::getString).toList());
        }
        assertEquals(List.of(List.of("Cargo: block.minecraft.sand", "16 / 160"), List.of("No rotational power"),
                List.of("Disabled by redstone"), List.of("")), texts);
    }

    @Test
    void ponderPluginRegistersTheBulkFreightStoryboard() {
        assertTrue(PonderIndex.getPlugins().stream().anyMatch(CreateBulkLogisticsPonderPlugin.class::isInstance));
        // The mod's storyboard entry is found by its namespace among all registered entries.
        PonderIndex.StoryBoardEntry entry = PonderIndex.registerAll().stream()
                .filter(e -> e.namespace().equals(CreateBulkLogistics.ID)).findFirst().orElseThrow();
        assertEquals(Set.of("red_hopper_cell", "green_hopper_cell", "blue_hopper_cell", "orange_hopper_cell", "white_hopper_cell",
                "train_hopper", "placeholder_sand_hopper", "train_receiving_hopper"),
                entry.components().stream().map(ResourceLocation::getPath).collect(Collectors.toSet()));
        PonderScene scene = entry.createScene();
        assertEquals("create_bulk_logistics:bulk_freight", scene.id);
        // The scene places 33 blocks, with the train hopper at 2, 4, 1, and shows four text boxes,
        // the first explaining the car width rule.
        assertEquals(33, scene.blocks.size());
        assertEquals(AllBlocks.TRAIN_HOPPER.getDefaultState(), scene.blocks.get(new BlockPos(2, 4, 1)));
        assertEquals(4, scene.texts.size());
        assertTrue(scene.texts.getFirst().text.startsWith("A hopper car must be exactly 3 blocks wide"));
        assertTrue(scene.finished);
    }

    @Test
    void creativeTabListsTheModsItems() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(CreateBulkLogistics.asResource("main"));
        assertEquals("Create Bulk Logistics", tab.getDisplayName().getString());
        assertEquals(AllBlocks.RED_HOPPER_CELL.get().asItem(), tab.getIconItem().getItem());
        Set<ResourceLocation> mods = BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.getNamespace().equals(CreateBulkLogistics.ID)).collect(Collectors.toSet());
        // Compares sets, so every item in the mod's namespace must appear in the tab and nothing
        // else may, while order and duplicates are ignored.
        assertEquals(mods, tab.items.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).collect(Collectors.toSet()));
        assertTrue(mods.size() > 20);
    }
}
