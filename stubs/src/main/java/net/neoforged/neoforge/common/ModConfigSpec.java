// Stand-in of the game for create_bulk_logistics: not the real NeoForge class.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = List.copyOf(values); }

    /**
     * Missing or out-of-range entries are corrected only in memory and the file is never
     * rewritten, while NeoForge also saves the corrected values back to the config file.
     */
    public void load(UnmodifiableConfig config) {
        for (ConfigValue<?> v : values) v.load(config.get(v.path));
    }

    public String toToml() {
        StringBuilder sb = new StringBuilder();
        for (ConfigValue<?> v : values) {
            for (String line : v.comments) sb.append('#').append(line).append('\n');
            sb.append(v.path).append(" = ").append(v.toToml()).append("\n\n");
        }
        return sb.toString();
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comments = new ArrayList<>();

        public Builder comment(String... lines) {
            comments.addAll(Arrays.asList(lines));
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, String extra) {
            value.comments.addAll(comments);
            if (extra != null) value.comments.add(extra);
            comments.clear();
            values.add(value);
            return value;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            String allowed = Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "));
            return add(new EnumValue<>(path, defaultValue), "Allowed Values: " + allowed);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue), null);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public abstract static class ConfigValue<T> implements Supplier<T> {
        protected final String path;
        protected final T defaultValue;
        protected final List<String> comments = new ArrayList<>();
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        protected abstract T correct(Object raw);

        protected String toToml() { return String.valueOf(get()); }

        void load(Object raw) { value = raw == null ? defaultValue : correct(raw); }

        public void set(T v) { value = correct(v); }
        @Override public T get() { return value == null ? defaultValue : value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) { super(path, def); }

        @Override protected Boolean correct(Object raw) { return raw instanceof Boolean b ? b : defaultValue; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(String path, double def, double min, double max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override protected Double correct(Object raw) {
            return raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : defaultValue;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T def) { super(path, def); }

        @Override protected T correct(Object raw) {
            for (T c : defaultValue.getDeclaringClass().getEnumConstants())
                if (c == raw || c.name().equalsIgnoreCase(String.valueOf(raw))) return c;
            return defaultValue;
        }

        @Override protected String toToml() { return "\"" + get().name() + "\""; }
    }
}
