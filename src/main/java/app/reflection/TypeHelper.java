/*
 * Maps the wrapper classes of the primitive types to those primitive types.
 */
package app.reflection;

public final class TypeHelper {
    private TypeHelper() {
    }

    /**
     * The primitive type that cls wraps, such as int.class for Integer.class; null for any other
     * class, primitive classes included.
     */
    public static Class<?> getPrimitiveType(Class<?> cls) {
        if (cls == Integer.class) return int.class;
        if (cls == Long.class) return long.class;
        if (cls == Double.class) return double.class;
        if (cls == Float.class) return float.class;
        if (cls == Short.class) return short.class;
        if (cls == Byte.class) return byte.class;
        if (cls == Character.class) return char.class;
        if (cls == Boolean.class) return boolean.class;
        if (cls == Void.class) return void.class;
        return null;
    }

    /**
     * Whether System.arraycopy can copy between arrays of these element classes: the same
     * primitive class, or reference classes where the destination's takes the source's.
     */
    public static boolean canArrayCopy(Class<?> source, Class<?> destination) {
        if (source.isPrimitive() || destination.isPrimitive()) {
            return source == destination;
        }
        return destination.isAssignableFrom(source);
    }

    /**
     * Whether a value of class from can be stored as target: target takes it as it is, or both
     * stand for primitive types and from's widens to target's (byte to short, int, long, float
     * and double; char to int and up; int to long, float and double; and so on).
     */
    public static boolean canWiden(Class<?> from, Class<?> target) {
        if (target.isAssignableFrom(from)) {
            return true;
        }
        Class<?> f = from.isPrimitive() ? from : getPrimitiveType(from);
        Class<?> t = target.isPrimitive() ? target : getPrimitiveType(target);
        if (f == null || t == null) {
            return false;
        }
        if (f == t) {
            return true;
        }
        int fromRank = wideningRank(f);
        int toRank = wideningRank(t);
        if (fromRank < 0 || toRank < 0) {
            return false;
        }
        // char widens to int and up, but nothing widens to char, and byte and short don't take it
        if (t == char.class || (f == char.class && toRank < wideningRank(int.class))) {
            return false;
        }
        return fromRank < toRank;
    }

    private static int wideningRank(Class<?> c) {
        if (c == byte.class) return 0;
        if (c == short.class || c == char.class) return 1;
        if (c == int.class) return 2;
        if (c == long.class) return 3;
        if (c == float.class) return 4;
        if (c == double.class) return 5;
        return -1;
    }
}
