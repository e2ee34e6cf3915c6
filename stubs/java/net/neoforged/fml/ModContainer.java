// Stand-in for NeoForge's ModContainer: one loaded mod with its bus, configs and extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Unlike NeoForge's abstract class, whose subclasses supply the bus, this concrete stub always
 * builds its own bus and a bare mod info from an id and display name.
 */
public class ModContainer {
    private final IModInfo info;
    private final IEventBus bus = BusBuilder.builder().build();
    private final Map<Class<?>, Object> extensions = new HashMap<>();
    /** File name under config/ → spec; ModLoader.loadConfigs reads them. */
    final Map<String, ModConfigSpec> configs = new LinkedHashMap<>();

    ModContainer(String modId, String displayName) {
        info = new Info(modId, displayName);
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    public IEventBus getEventBus() {
        return bus;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(getModId() + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml", spec);
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }

    private record Info(String getModId, String getDisplayName) implements IModInfo {
    }
}
