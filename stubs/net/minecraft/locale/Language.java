// Stand-in for Minecraft's Language: the mod's English translations.
package net.minecraft.locale;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.api.SyntaxError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public record Language(JsonObject translations) {
    private static final Language INSTANCE = load();

    private static Language load() {
        // Read once here, while the game reloads languages when resources reload.
        try (InputStream in = Language.class.getResourceAsStream("/assets/memorysweep/lang/en_us.json")) {
            return new Language(Jankson.builder().build().load(in));
        } catch (IOException | SyntaxError e) {
            throw new IllegalStateException(e);
        }
    }

    public static Language m_128107_() {
        return INSTANCE;
    }

    public String m_6834_(String key) {
        return Objects.requireNonNullElse(translations.get(String.class, key), key);
    }
}
