package com.bravaro.createbulklogistics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Boots the mod once through the stand-in's loading, as the example does; each test gets a fresh server level. */
public abstract class GameTest {
    static {
        // Runs once per JVM, before any subclass test, with the client distribution.
        ModLoader.load(CreateBulkLogistics.class, Dist.CLIENT);
    }

    /**
     * JUnit builds a new instance per test method, so each test gets its own server and level.
     */
    protected final MinecraftServer server = new MinecraftServer();
    protected final ServerLevel level = server.overworld();

    protected ServerPlayer player(boolean creative) {
        ServerPlayer player = new ServerPlayer(level);
        player.getAbilities().instabuild = creative;
        // Players start at the centre of the origin column, at y 0.
        player.setPos(0.5, 0, 0.5);
        level.addFreshEntity(player);
        return player;
    }

    /** Right-clicks the top face of a block with the given stack in the main hand, as the game does. */
    protected InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The hit lands at the block centre on its top face.
        return player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    /** The item entities in the level, as "count name", in the order they were dropped. */
    protected List<String> drops() {
        // Only item entities count, listed in the level's entity order.
        return level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                .map(i -> i.getCount() + " " + i.getHoverName().getString()).toList();
    }

    protected static String lastMessage(Player player) {
        List<Component> messages = player.messages;
        // An empty string stands for no message rather than an exception.
        return messages.isEmpty() ? "" : messages.getLast().getString();
    }
}
