// Stand-in of the game for create_bulk_logistics: not the real Minecraft class.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> storage = new HashMap<>();

    private Language() {
        try {
            // Reads en_us from three namespaces and every copy on the classpath, later keys
            // overwriting earlier ones; the game's default instance reads only its own en_us file.
            for (String ns : List.of("minecraft", "create", "create_bulk_logistics"))
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json")))
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> storage.put(e.getKey(), e.getValue().getAsString()));
                    }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) { return storage.getOrDefault(key, key); }
}
