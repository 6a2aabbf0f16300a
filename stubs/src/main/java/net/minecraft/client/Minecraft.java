// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    /**
     * The GUI size is fixed at 427 by 240; the game takes it from the window's scaled size.
     */
    public int guiWidth = 427;
    public int guiHeight = 240;

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null) level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public GuiGraphics renderGui() {
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics));
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        if (screen != null) screen.render(graphics, 0, 0, 0.0F);
        return graphics;
    }

    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit)).isCanceled())
            return InteractionResult.FAIL;
        ServerPlayer server = player.serverPlayer;
        // Calls the server player's game mode directly in this process; the game sends the click
        // to the server as a packet.
        return server.gameMode.useItemOn(server, server.level(), server.getItemInHand(hand), hand, hit);
    }
}
