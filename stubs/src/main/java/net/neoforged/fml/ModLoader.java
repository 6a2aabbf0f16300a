// Stand-in of the game for create_bulk_logistics: not the real NeoForge class.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static ModContainer loaded;

    private ModLoader() {}

    public static synchronized ModContainer load(Class<?> modClass, Dist dist) {
        if (loaded != null) return loaded;
        FMLEnvironment.dist = dist;
        String modId = modClass.getAnnotation(Mod.class).value();
        ClassLoader loader = modClass.getClassLoader();
        Path source = codeSource(modClass);
        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId, version(loader, modId, source), modBus);
        ModList.get().add(container);
        try {
            // Only a public constructor taking exactly (IEventBus, ModContainer) in that order is
            // found, while NeoForge also accepts constructors that take other combinations of
            // those types and Dist.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to construct mod " + modId, e.getCause() != null ? e.getCause() : e);
        }
        for (ModConfig config : container.getConfigs()) loadConfig(config);
        for (Class<?> subscriber : subscribers(source, loader, modId, dist)) {
            EventBusSubscriber a = subscriber.getAnnotation(EventBusSubscriber.class);
            (a.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        // Posts a single RegisterEvent that carries no registry, while NeoForge posts one
        // RegisterEvent for each registry.
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        return loaded = container;
    }

    private static Path codeSource(Class<?> modClass) {
        try {
            return Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IllegalStateException("No code source for " + modClass, e);
        }
    }

    private static String version(ClassLoader loader, String modId, Path source) {
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> mods = new TomlParser().parse(reader).get("mods");
                    for (Config mod : mods == null ? List.<Config>of() : mods) {
                        if (!modId.equals(mod.get("modId"))) continue;
                        Object version = mod.get("version");
                        if (version == null) return "1";
                        return "${file.jarVersion}".equals(version) ? jarVersion(source) : version.toString();
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return "1";
    }

    private static String jarVersion(Path source) throws IOException {
        if (Files.isRegularFile(source)) {
            try (JarFile jar = new JarFile(source.toFile())) {
                String v = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("Implementation-Version");
                if (v != null) return v;
            }
        }
        return "0.0NONE";
    }

    /** As the game does when a config file changes on disk: reads the mod's config files again. */
    public static void reloadConfigs() { for (ModConfig config : loaded.getConfigs()) loadConfig(config); }

    private static void loadConfig(ModConfig config) {
        Path file = Paths.get("config", config.getFileName());
        try {
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    config.getSpec().load(new TomlParser().parse(reader));
                }
            } else {
                Files.createDirectories(file.getParent());
                Files.writeString(file, config.getSpec().toToml());
            }
        } catch (IOException e) {
            throw new RuntimeException("Config " + file, e);
        }
    }

    /**
     * Finds subscribers by loading every class file on the code source and reading its annotation
     * at run time, and silently skips classes that fail to load; NeoForge reads these annotations
     * from its scan of the mod file instead.
     */
    private static List<Class<?>> subscribers(Path source, ClassLoader loader, String modId, Dist dist) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(source)) {
                try (Stream<Path> files = Files.walk(source)) {
                    files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(source.relativize(p).toString()));
                }
            } else {
                try (JarFile jar = new JarFile(source.toFile())) {
                    jar.stream().filter(e -> e.getName().endsWith(".class")).forEach(e -> names.add(e.getName()));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names) {
            String className = name.substring(0, name.length() - 6).replace('\\', '/').replace('/', '.');
            if (className.endsWith("module-info") || className.endsWith("package-info")) continue;
            Class<?> type;
            try {
                type = Class.forName(className, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            EventBusSubscriber a = type.getAnnotation(EventBusSubscriber.class);
            if (a != null && (a.modid().isEmpty() || a.modid().equals(modId)) && Arrays.asList(a.value()).contains(dist)) found.add(type);
        }
        found.sort((a, b) -> a.getName().compareTo(b.getName()));
        return found;
    }
}
