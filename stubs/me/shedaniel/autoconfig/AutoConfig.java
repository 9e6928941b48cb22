// Stand-in for Cloth Config's AutoConfig.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> holders = new ConcurrentHashMap<>();

    public static <T extends ConfigData> void register(Class<T> configClass, BiFunction<Config, Class<T>, JanksonConfigSerializer<T>> factory) {
        // Re-registering replaces the holder, while Cloth Config throws.
        holders.put(configClass, new ConfigHolder<>(factory.apply(configClass.getAnnotation(Config.class), configClass).deserialize()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        // Unregistered classes give null, while Cloth Config throws.
        return (ConfigHolder<T>) holders.get(configClass);
    }
}
