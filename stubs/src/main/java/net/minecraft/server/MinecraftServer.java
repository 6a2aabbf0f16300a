// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.server;

import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld;
    private Commands commands;

    public MinecraftServer() { this.overworld = new ServerLevel(this); }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() {
        if (commands == null) commands = new Commands();
        return commands;
    }

    public CommandSourceStack createCommandSourceStack(Consumer<Component> output) {
        return new CommandSourceStack(output, overworld, null);
    }

    public int runCommand(CommandSourceStack source, String line) { return getCommands().performPrefixedCommand(source, line); }
}
