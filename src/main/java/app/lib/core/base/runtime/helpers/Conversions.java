/*
 * Numeric conversions of the runtime port. The type code names the type the value is read as:
 * 4 char, 5 sbyte, 6 byte, 7 int16, 8 uint16, 9 int32, 10 uint32, 11 int64. Unsigned codes keep
 * only the bits of their width, so narrow(65536, 8) is 0 and toUnsigned(-1, 9) is 4294967295.
 */
package app.lib.core.base.runtime.helpers;

public final class Conversions {

    private Conversions() {
    }

    private static long read(Object value, int typeCode) {
        if (value instanceof Character) {
            return (Character) value;
        }
        Number n = (Number) value;
        switch (typeCode) {
            case 4:
            case 8:
                return n.longValue() & 0xFFFF;
            case 5:
                return n.byteValue();
            case 6:
                return n.longValue() & 0xFF;
            case 7:
                return n.shortValue();
            case 9:
                return n.intValue();
            case 10:
                return n.longValue() & 0xFFFFFFFFL;
            default:
                return n.longValue();
        }
    }

    /** The value read as the given type, as an int. */
    public static int narrow(Object value, int typeCode) {
        return (int) read(value, typeCode);
    }

    /** The value read as the given type, as an int. */
    public static int extract(Object value, int typeCode) {
        return (int) read(value, typeCode);
    }

    /** The value read as the given type, as a long. */
    public static long widen(Object value, int typeCode) {
        return read(value, typeCode);
    }

    /** The value read as the given type, with its bits taken as unsigned 32-bit. */
    public static long toUnsigned(Object value, int typeCode) {
        return read(value, typeCode) & 0xFFFFFFFFL;
    }

    public static Object box(int value) {
        return Integer.valueOf(value);
    }

    /** The value as type, or null when it is not one. */
    public static <T> T castOrNull(Object value, Class<T> type) {
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
