// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final Consumer<Component> output;
    private final ServerLevel level;
    private final ServerPlayer player;

    public CommandSourceStack(Consumer<Component> output, ServerLevel level, ServerPlayer player) {
        this.output = output;
        this.level = level;
        this.player = player;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * broadcastToAdmins is ignored; the game may also relay the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }
    public void sendFailure(Component message) { output.accept(message); }
}
