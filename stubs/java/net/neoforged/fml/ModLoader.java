// Stand-in for NeoForge's ModLoader: finds classpath mods, constructs them, registers subscribers, posts mod-bus events.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private static final ClassLoader LOADER = ModLoader.class.getClassLoader();

    public static <T extends Event> void postEvent(T event) {
        for (ModContainer mod : ModList.get().mods.values()) mod.getEventBus().post(event);
    }

    /** Stand-in: loads every classpath root holding META-INF/neoforge.mods.toml, then adds extraIds as bare mods. */
    public static void load(List<String> extraIds) throws Exception {
        Map<String, ModContainer> mods = ModList.get().mods;
        mods.put("minecraft", new ModContainer("minecraft", "Minecraft"));
        mods.put("neoforge", new ModContainer("neoforge", "NeoForge"));
        for (Path toml : resources("META-INF/neoforge.mods.toml")) {
            List<String> ids = new ArrayList<>();
            for (Map<String, String> entry : modEntries(toml)) {
                String id = entry.get("modId");
                ids.add(id);
                mods.put(id, new ModContainer(id, entry.getOrDefault("displayName", id)));
            }
            List<Class<?>> classes = scan(toml.getParent().getParent());
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                // An id absent from the toml gives a null container here; NeoForge reports an
                // error instead.
                if (mod != null) construct(type, mods.get(mod.value()));
            }
            // After construction, as the game does, so the mod's constructor runs first.
            for (Class<?> type : classes) {
                EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
                // Always filters for CLIENT; NeoForge uses the dist it was launched on.
                if (sub == null || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                String id = sub.modid().isEmpty() ? ids.getFirst() : sub.modid();
                (sub.bus() == EventBusSubscriber.Bus.MOD ? mods.get(id).getEventBus() : NeoForge.EVENT_BUS).register(type);
            }
        }
        for (String id : extraIds) mods.putIfAbsent(id, new ModContainer(id, id));
    }

    /** Stand-in: reads each registered config spec from its file under dir. */
    public static void loadConfigs(Path dir) throws Exception {
        for (ModContainer mod : ModList.get().mods.values())
            for (var config : mod.configs.entrySet()) config.getValue().load(dir.resolve(config.getKey()));
    }

    /** Stand-in: every classpath copy of a resource (file or folder), as paths; jars are opened as file systems. */
    public static List<Path> resources(String name) throws Exception {
        List<Path> paths = new ArrayList<>();
        for (URL url : Collections.list(LOADER.getResources(name))) {
            URI uri = url.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException opened) {
                    // another resource of this jar opened it already
                }
            }
            paths.add(Path.of(uri));
        }
        return paths;
    }

    /** The [[mods]] tables of a neoforge.mods.toml as key → value maps (only simple `key = "value"` lines). */
    private static List<Map<String, String>> modEntries(Path toml) throws Exception {
        List<Map<String, String>> entries = new ArrayList<>();
        Map<String, String> entry = null;
        for (String line : Files.readAllLines(toml)) {
            line = line.strip();
            if (line.startsWith("[")) {
                entry = line.equals("[[mods]]") ? new HashMap<>() : null;
                if (entry != null) entries.add(entry);
            } else if (entry != null && line.contains("=")) {
                String[] pair = line.split("=", 2);
                entry.put(pair[0].strip(), pair[1].strip().replaceAll("^\"|\"$", ""));
            }
        }
        return entries;
    }

    private static List<Class<?>> scan(Path root) throws Exception {
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(file -> root.relativize(file).toString().replace('\\', '/'))
                    .filter(name -> name.endsWith(".class") && !name.contains("-"))
                    // The stand-in's classes share the build output with the mod; they are not mod code.
                    .filter(name -> !name.startsWith("net/minecraft/") && !name.startsWith("net/neoforged/") && !name.startsWith("com/mojang/"))
                    .sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, LOADER));
            } catch (ClassNotFoundException | LinkageError e) {
                // compile-only references (e.g. Mixin) are absent at run time; such classes are no subscribers
            }
        }
        return classes;
    }

    private static void construct(Class<?> type, ModContainer mod) throws Exception {
        Constructor<?> ctor = type.getDeclaredConstructors()[0];
        ctor.newInstance(Arrays.stream(ctor.getParameterTypes())
                .map(param -> param == IEventBus.class ? mod.getEventBus() : param == Dist.class ? Dist.CLIENT : mod)
                .toArray());
    }
}
