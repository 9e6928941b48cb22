// Stand-in for Cloth Config's JanksonConfigSerializer: config/<name>.json5.
package me.shedaniel.autoconfig.serializer;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonGrammar;
import blue.endless.jankson.api.SyntaxError;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public record JanksonConfigSerializer<T extends ConfigData>(Config definition, Class<T> configClass) {
    public T deserialize() {
        Jankson jankson = Jankson.builder().build();
        Path path = Path.of("config", definition.name() + ".json5");
        try {
            if (Files.exists(path)) {
                return jankson.fromJson(jankson.load(path.toFile()), configClass);
            }
            // getConstructor needs a public no-argument constructor, while Cloth Config also
            // builds non-public ones.
            T defaults = configClass.getConstructor().newInstance();
            Files.createDirectories(path.getParent());
            Files.writeString(path, jankson.toJson(defaults).toJson(JsonGrammar.JSON5));
            return defaults;
        } catch (IOException | SyntaxError | ReflectiveOperationException e) {
            // Cloth Config throws SerializationException, not IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
