// Starts a dedicated server of the stand-in game with the mod loaded, and works as its console:
// each line on standard input is run as a command and what the command sends back is printed.
import com.bravaro.createbulklogistics.CreateBulkLogistics;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class DedicatedServer {
    public static void main(String[] args) throws Exception {
        ModLoader.load(CreateBulkLogistics.class, Dist.DEDICATED_SERVER);
        MinecraftServer server = new MinecraftServer();
        CommandSourceStack console = server.createCommandSourceStack(message -> System.out.println(message.getString()));
        System.out.println("Server started with one level; type commands, e.g. dynamictrains version");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            if (!line.isBlank()) server.runCommand(console, line.trim());
        }
    }
}
