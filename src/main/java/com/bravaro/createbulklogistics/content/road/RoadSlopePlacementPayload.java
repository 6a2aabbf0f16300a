/*
 * Carries one boolean from client to server saying whether the surveyor is being used in slope
 * mode. A client listener sends it on each block right-click made with a surveyor, and sets it
 * true only for the main hand with sprint held. The server handler stores it in the player's
 * persistent data under SLOPE_FLAG, and forces it to false unless the player's main-hand item is a
 * surveyor. register must be called from the payload registration event, with protocol version
 * "1".
 */
package com.bravaro.createbulklogistics.content.road;

import com.bravaro.createbulklogistics.CreateBulkLogistics;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RoadSlopePlacementPayload(boolean slope) implements CustomPacketPayload {
    /**
     * Persistent-data key; any server code that reads the flag must use this same name.
     */
    public static final String SLOPE_FLAG = "CreateDynamicTrainsRoadSlope";
    public static final Type<RoadSlopePlacementPayload> TYPE =
            new Type<>(CreateBulkLogistics.asResource("road_slope_placement"));
    /**
     * The wire format is a single boolean.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RoadSlopePlacementPayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, RoadSlopePlacementPayload::slope, RoadSlopePlacementPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Only the client-to-server direction is registered.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, (payload, context) -> handle(payload, context));
    }

    private static void handle(RoadSlopePlacementPayload payload, IPayloadContext context) {
        // enqueueWork defers the write to the main server thread instead of running it on the
        // network thread.
        context.enqueueWork(() -> {
            // The server rechecks the held item, so the flag cannot become true without a
            // surveyor. Each packet overwrites the previous value.
            context.player().getPersistentData().putBoolean(SLOPE_FLAG,
                    payload.slope && context.player().getMainHandItem().getItem() instanceof RoadSurveyorItem);
        });
    }

    @EventBusSubscriber(modid = CreateBulkLogistics.ID, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void sendSlopeModifier(PlayerInteractEvent.RightClickBlock event) {
            ItemStack stack = event.getItemStack();
            if (!(stack.getItem() instanceof RoadSurveyorItem)) return;
            // The event fires on both sides, so sending only from the client avoids a send on the
            // server. Off-hand clicks send false, which clears the flag.
            if (event.getLevel().isClientSide)
                PacketDistributor.sendToServer(new RoadSlopePlacementPayload(
                        event.getHand() == InteractionHand.MAIN_HAND && Minecraft.getInstance().options.keySprint.isDown()));
        }
    }
}
