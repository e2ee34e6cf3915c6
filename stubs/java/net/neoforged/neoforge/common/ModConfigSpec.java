// Stand-in for NeoForge's ModConfigSpec: enum values kept as `key = "VALUE"` lines in a config file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Unlike NeoForge's spec, which holds many value types, this stub defines enum values only.
 */
public class ModConfigSpec {
    private final List<EnumValue<?>> values;
    private Path file;

    private ModConfigSpec(List<EnumValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return file != null;
    }

    /** Stand-in: reads the file; a missing file, key or unknown value gets the default and the file is rewritten. */
    public void load(Path file) throws IOException {
        this.file = file;
        Map<String, String> read = new HashMap<>();
        if (Files.exists(file)) for (String line : Files.readAllLines(file)) {
            String[] pair = line.strip().split("=", 2);
            if (pair.length == 2 && !line.strip().startsWith("#")) read.put(pair[0].strip(), pair[1].strip().replaceAll("^\"|\"$", ""));
        }
        boolean complete = true;
        for (EnumValue<?> value : values) complete &= value.read(read.get(value.path));
        if (!complete) save();
    }

    public void save() {
        StringBuilder text = new StringBuilder();
        for (EnumValue<?> value : values) {
            for (String line : value.comment) text.append("# ").append(line).append('\n');
            text.append("# Allowed values: ").append(Arrays.stream(value.type.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", ")))
                    .append('\n').append(value.path).append(" = \"").append(value.value.name()).append("\"\n\n");
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<EnumValue<?>> values = new ArrayList<>();
        private String[] comment = {};

        public Builder comment(String... lines) {
            comment = lines;
            return this;
        }

        /** The key names the option in a config screen; the stand-in has none that reads it. */
        public Builder translation(String key) {
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            EnumValue<V> value = new EnumValue<>(path, comment, defaultValue);
            comment = new String[0];
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class EnumValue<T extends Enum<T>> {
        private final String path;
        private final String[] comment;
        private final Class<T> type;
        private final T defaultValue;
        private T value;
        private ModConfigSpec spec;

        EnumValue(String path, String[] comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.type = defaultValue.getDeclaringClass();
            this.defaultValue = value = defaultValue;
        }

        /**
         * This stub gives the default before any load, whereas NeoForge's config value throws
         * until its config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public void save() {
            spec.save();
        }

        private boolean read(String text) {
            value = Arrays.stream(type.getEnumConstants()).filter(c -> c.name().equals(text)).findFirst().orElse(null);
            if (value != null) return true;
            value = defaultValue;
            return false;
        }
    }
}
