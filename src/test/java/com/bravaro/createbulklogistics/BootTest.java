/*
 * Checks that booting the mod puts every declared object into its registry: the listed blocks,
 * items and block entity types, the creative hopper menu and the main creative tab, the logistics
 * status display source tied to the receiving hopper, the two hopper level schedule conditions,
 * and one network payload in each direction.
 */
package com.bravaro.createbulklogistics;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravaro.createbulklogistics.content.hopper.MountedHopperSyncPayload;
import com.bravaro.createbulklogistics.content.road.RoadSlopePlacementPayload;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.trains.schedule.Schedule;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class BootTest extends GameTest {
    @Test
    void bootingRegistersEverythingTheModDeclares() {
        for (String block : List.of("red_hopper_cell", "green_hopper_cell", "blue_hopper_cell", "orange_hopper_cell",
                "white_hopper_cell", "red_discharge_gate", "white_discharge_gate", "placeholder_sand_hopper", "train_hopper",
                "train_receiving_hopper", "creative_train_receiving_hopper", "road", "road_anchor", "road_surface",
                "boring_block", "crushed_coal_block", "crushed_stone_block", "asphalt_base_block")) {
            // assertNotNull gets the id as its message, so a failure names the missing block.
            assertNotNull(BuiltInRegistries.BLOCK.get(CreateBulkLogistics.asResource(block)), block);
        }
        for (String item : List.of("single_lane_road", "five_wide_road", "seven_wide_road", "train_hopper", "red_hopper_cell")) {
            assertNotNull(BuiltInRegistries.ITEM.get(CreateBulkLogistics.asResource(item)), item);
        }
        for (String type : List.of("hopper_cell", "placeholder_bulk_hopper", "train_receiving_hopper", "road_anchor")) {
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(CreateBulkLogistics.asResource(type)), type);
        }
        assertNotNull(BuiltInRegistries.MENU.get(CreateBulkLogistics.asResource("creative_train_hopper")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(CreateBulkLogistics.asResource("main")));
        DisplaySource source = DisplaySource.REGISTRY.get(CreateBulkLogistics.asResource("logistics_status"));
        // Passes only if the source fetched by id is the same one listed for the receiving hopper
        // block.
        assertTrue(DisplaySource.BY_BLOCK.get(AllBlocks.TRAIN_RECEIVING_HOPPER.get()).contains(source));
        // Schedule condition types are stored as pairs whose first element is the id; both the
        // fill and the empty condition must be among them, in any order.
        assertTrue(Schedule.CONDITION_TYPES.stream().map(pair -> pair.getFirst()).toList().containsAll(List.of(
                CreateBulkLogistics.asResource("hopper_fill_level"), CreateBulkLogistics.asResource("hopper_empty_level"))));
        // The cargo sync goes from server to client and the road slope placement from client to
        // server, so each is checked in its own direction's table.
        assertTrue(PayloadRegistrar.TO_CLIENT.containsKey(MountedHopperSyncPayload.TYPE));
        assertTrue(PayloadRegistrar.TO_SERVER.containsKey(RoadSlopePlacementPayload.TYPE));
    }
}
