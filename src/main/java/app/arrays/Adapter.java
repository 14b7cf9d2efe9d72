/*
 * Names and values of the ported enumerations. Each enumeration class registers an EnumRegistry
 * that lists its constants as name and value pairs; the look-ups here turn a value into its name
 * and a name back into its value. A FlagsRegistry describes a combination of flags as the names of
 * its set flags joined with ", ". A value without a name is written as its number.
 */
package app.arrays;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Adapter {

    private static final Map<Class<?>, EnumRegistry> REGISTRIES = new ConcurrentHashMap<>();

    /** The ported enumeration classes extend Adapter and hold only their constants. */
    protected Adapter() {}

    public static void register(EnumRegistry registry) {
        REGISTRIES.put(registry.getEnumClass(), registry);
    }

    public static void registerEnum(EnumRegistry registry) {
        register(registry);
    }

    /** Makes sure the enumeration class has run its static initialiser, which registers it. */
    private static EnumRegistry registryOf(Class<?> enumClass) {
        EnumRegistry registry = REGISTRIES.get(enumClass);
        if (registry == null) {
            try {
                Class.forName(enumClass.getName(), true, enumClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                return null;
            }
            registry = REGISTRIES.get(enumClass);
        }
        return registry;
    }

    /** The name of value in the enumeration, or the number when none has that value. */
    public static String getEnumName(Class<?> enumClass, long value) {
        EnumRegistry registry = registryOf(enumClass);
        String name = registry == null ? null : registry.getName(value);
        return name != null ? name : Long.toString(value);
    }

    public static String enumName(Class<?> enumClass, long value) {
        return getEnumName(enumClass, value);
    }

    /** As getEnumName: the name a message shows for a numeric value. */
    public static String getEnumValue(Class<?> enumClass, long value) {
        return getEnumName(enumClass, value);
    }

    public static String describe(Class<?> enumClass, long value) {
        return formatValue(enumClass, value);
    }

    /** As getEnumName; for a flags enumeration the names of all set flags, joined with ", ". */
    public static String formatValue(Class<?> enumClass, long value) {
        EnumRegistry registry = registryOf(enumClass);
        if (registry == null) return Long.toString(value);
        return registry.format(value);
    }

    /**
     * The value of a name (or of names joined with ',' for flags); a number is read as itself. An
     * unknown name throws IllegalArgumentException.
     */
    public static long getEnumValue(Class<?> enumClass, String name) {
        EnumRegistry registry = registryOf(enumClass);
        long result = 0;
        for (String part : name.split(",")) {
            String p = part.trim();
            Long v = registry == null ? null : registry.getValue(p);
            if (v == null) {
                try {
                    v = Long.parseLong(p);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Requested value '" + p + "' was not found.");
                }
            }
            result |= v;
        }
        return result;
    }

    /** Java has no nullable value types, so a type or value is already its own underlying one. */
    public static <T> T unwrapNullable(T typeOrValue) {
        return typeOrValue;
    }

    /** The constants of one enumeration, in the order they were added. */
    public static class EnumRegistry {
        private final Class<?> enumClass;
        private final Class<?> baseClass;
        private final Map<String, Long> values = new LinkedHashMap<>();

        public EnumRegistry(Class<?> enumClass, Class<?> baseClass) {
            this.enumClass = enumClass;
            this.baseClass = baseClass;
        }

        public Class<?> getEnumClass() { return enumClass; }
        public Class<?> getBaseClass() { return baseClass; }

        /** Adds a constant; the registering classes call this under several names. */
        public void put(String name, long value) { values.put(name, value); }
        public void add(String name, long value) { put(name, value); }
        public void addValue(String name, long value) { put(name, value); }
        public void addValueFrom(String name, long value) { put(name, value); }
        public void addConstant(String name, long value) { put(name, value); }
        public void register(String name, long value) { put(name, value); }
        public void fontSubtypes(String name, long value) { put(name, value); }

        /** The first name with this value, or null. */
        public String getName(long value) {
            for (Map.Entry<String, Long> e : values.entrySet())
                if (e.getValue() == value) return e.getKey();
            return null;
        }

        public Long getValue(String name) {
            return values.get(name);
        }

        public String[] getNames() {
            return values.keySet().toArray(new String[0]);
        }

        String format(long value) {
            String name = getName(value);
            return name != null ? name : Long.toString(value);
        }
    }

    /** An enumeration of flags: a value is written as the names of its set flags. */
    public static class FlagsRegistry extends EnumRegistry {
        public FlagsRegistry(Class<?> enumClass, Class<?> baseClass) {
            super(enumClass, baseClass);
        }

        @Override
        String format(long value) {
            String exact = getName(value);
            if (exact != null) return exact;
            StringBuilder sb = new StringBuilder();
            long rest = value;
            for (String name : getNames()) {
                long v = getValue(name);
                if (v != 0 && (value & v) == v && (rest & v) != 0) {
                    if (sb.length() > 0) sb.append(", ");
                    sb.append(name);
                    rest &= ~v;
                }
            }
            return rest == 0 && sb.length() > 0 ? sb.toString() : Long.toString(value);
        }
    }
}
