// Stand-in of the game for create_bulk_logistics: not the real NeoForge class.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final String modId;
    private final String version;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, String version, IEventBus eventBus) {
        this.modId = modId;
        this.version = version;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }
    public List<ModConfig> getConfigs() { return configs; }

    public IModInfo getModInfo() {
        return new IModInfo() {
            public String getModId() { return modId; }
            public String getVersion() { return version; }
        };
    }

    /**
     * Only adds the config to this container's own list, whereas NeoForge's version registers it
     * with its config tracker.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new ModConfig(type, spec, this));
    }
}
