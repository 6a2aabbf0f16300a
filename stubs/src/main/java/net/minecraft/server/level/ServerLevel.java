// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public int particlesSent;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public List<ServerPlayer> players() {
        return entities().stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        // Only tallies count; the game sends packets and returns how many players received them.
        particlesSent += count;
        return count;
    }
}
