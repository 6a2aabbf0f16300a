// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class TagLoader {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CACHE = new HashMap<>();

    /**
     * Reads tag JSON from the classpath once per tag and caches it; the game loads tags from data
     * packs on reload.
     */
    public static synchronized boolean contains(TagKey<?> tag, ResourceLocation id) {
        return CACHE.computeIfAbsent(tag, t -> resolve(t, new HashSet<>())).contains(id);
    }

    private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<ResourceLocation> visited) {
        Set<ResourceLocation> out = new HashSet<>();
        ResourceLocation loc = tag.location();
        if (!visited.add(loc)) return out;
        String file = "data/" + loc.getNamespace() + "/tags/" + tag.registry().location().getPath() + "/" + loc.getPath() + ".json";
        try {
            for (URL url : Collections.list(TagLoader.class.getClassLoader().getResources(file)))
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Merges every matching file and ignores "replace" and "required", which the
                    // game honours.
                    for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) out.addAll(resolve(new TagKey<>(tag.registry(), ResourceLocation.parse(v.substring(1))), visited));
                        else out.add(ResourceLocation.parse(v));
                    }
                }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
