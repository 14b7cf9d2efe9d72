/*
 * The operator helpers of TypeUtil under the name the font-table, socket and certificate code calls
 * them by, with the conversions only that code uses. A second int argument is the type code of
 * the source value, as in TypeUtil.
 */
package app.collect;

import app.array2.JavaType;
import app.arrays.TypeUtil;

/**
 * Every numeric conversion here passes through read, except compareDouble, so a change to how a
 * value and its type code become a long reaches all of them. The narrower results come from plain
 * Java casts of that long, and the boxing helpers hand back their argument unchanged.
 */
public final class Types extends TypeUtil {

    /**
     * No instances are made; every member is static.
     */
    private Types() {}

    /**
     * The one place the value and its type code are turned into a long, by TypeUtil.toLong;
     * typeCode describes the source value and is passed through unchanged.
     */
    private static long read(Object value, int typeCode) {
        return TypeUtil.toLong(value, typeCode);
    }

    // to long
    public static long parseRadix(Object value, int typeCode) { return read(value, typeCode); }
    /**
     * Each method in this group returns exactly what read returns, with no arithmetic of its own,
     * so they differ only in name.
     */
    public static long asLong(Object value, int typeCode) { return read(value, typeCode); }
    public static long formatRadix(Object value, int typeCode) { return read(value, typeCode); }
    public static long parseLong(Object value, int typeCode) { return read(value, typeCode); }
    public static long toInt64(Object value, int typeCode) { return read(value, typeCode); }
    public static long castLong(Object value, int typeCode) { return read(value, typeCode); }
    public static long fromRadix(Object value, int typeCode) { return read(value, typeCode); }
    public static long toTypeId(Object value, int typeCode) { return read(value, typeCode); }
    public static long readNumber(Object value, int typeCode) { return read(value, typeCode); }
    public static long getLong(Object value, int typeCode) { return read(value, typeCode); }
    public static long castToInt64(Object value, int typeCode) { return read(value, typeCode); }
    public static long castToLong(Object value, int typeCode) { return read(value, typeCode); }
    public static long unboxOr(Object value, int typeCode) { return read(value, typeCode); }
    public static long decodeBits(Object value, int typeCode) { return read(value, typeCode); }
    public static long multiply(Object value, int typeCode) { return read(value, typeCode); }
    public static long add(Object value, int typeCode) { return read(value, typeCode); }
    public static long offsetOf(Object value, int typeCode) { return read(value, typeCode); }
    public static long sizedOffset(Object value, int typeCode) { return read(value, typeCode); }
    public static long align(Object value, int typeCode) { return read(value, typeCode); }
    public static long advanceOffset(Object value, int typeCode) { return read(value, typeCode); }
    public static long toLongAt(Object value, int typeCode) { return read(value, typeCode); }
    public static long castBoxedLong(Object value, int typeCode) { return read(value, typeCode); }
    public static long longToString(Object value, int typeCode) { return read(value, typeCode); }
    public static long convertValue(Object value, int typeCode) { return read(value, typeCode); }
    /**
     * The mask keeps the low 32 bits as a non-negative long: a read result of -1 becomes
     * 4294967295, and 4294967301 becomes 5.
     */
    public static long asUInt32(Object value, int typeCode) { return read(value, typeCode) & 0xFFFFFFFFL; }
    /**
     * Same mask as asUInt32, so both give identical results for every input.
     */
    public static long toUInt32(Object value, int typeCode) { return read(value, typeCode) & 0xFFFFFFFFL; }

    // to int
    public static int extractValue(Object value, int typeCode) { return (int) read(value, typeCode); }
    /**
     * Despite the name, this returns an int: the cast keeps the low 32 bits of read's long, so
     * 4294967301 gives 5 and 2147483648 gives -2147483648.
     */
    public static int getDouble(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int findState(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int compareInt(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int shiftedValue(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int unboxBits(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int asInt(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int castInt(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int maskLow(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int shiftRightBits(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int mask(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int testBits(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int limit(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int clampCount(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int sizeOf(Object value, int typeCode) { return (int) read(value, typeCode); }
    /**
     * Like the rest of this group, a value that does not fit in an int wraps rather than throwing.
     */
    public static int castBoxedInt(Object value, int typeCode) { return (int) read(value, typeCode); }

    // to short
    public static short toShortBits(Object value, int typeCode) { return (short) read(value, typeCode); }
    /**
     * The short cast keeps the low 16 bits: 65537 gives 1 and 40000 gives -25536.
     */
    public static short castToInt16(Object value, int typeCode) { return (short) read(value, typeCode); }

    // to double
    public static double compareDouble(Object value, int typeCode) { return ((Number) value).doubleValue(); }

    // to byte
    public static byte wrapBits(Object value, int typeCode) { return (byte) read(value, typeCode); }
    /**
     * The byte cast keeps the low 8 bits: 200 gives -56 and 300 gives 44.
     */
    public static byte encodeBits(Object value, int typeCode) { return (byte) read(value, typeCode); }

    // boxing: the value as an object, for maps, lists and format arguments
    public static Object box(Object value) { return value; }
    /**
     * Autoboxing goes through Integer.valueOf, so small values may come back as a shared cached
     * Integer.
     */
    public static Integer boxInt(int value) { return value; }
    /**
     * Returns the same reference it received; nothing is copied or converted, and null stays null.
     */
    public static Object toKey(Object value) { return value; }
    public static Object toFormatArg(Object value) { return value; }
    public static Object toText(Object value) { return value; }
    public static Object toObject(Object value) { return value; }
    public static Object asDisplay(Object value) { return value; }
    public static Object asString(Object value) { return value; }
    /**
     * The double is boxed as is; no rounding or formatting happens here.
     */
    public static Double boxDouble(double value) { return value; }

    /** The value in invariant form: numbers with '.' and no grouping, as String.valueOf writes them. */
    public static String toInvariantString(Object value) { return String.valueOf(value); }

    /**
     * typeOf is inherited from TypeUtil, and classType below makes the same call.
     */
    public static JavaType wrapClass(Class<?> type) { return typeOf(type); }
    public static JavaType classType(Class<?> type) { return typeOf(type); }

    /**
     * Goes through TypeUtil.as, the same call CodePageEncoding.castTo makes, so it is a type check
     * on value and reads no annotation.
     */
    public static <T> T getAnnotation(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findExtension(Object value, Class<T> type) { return as(value, type); }

    /** A decimal of the value, read with its type code. */
    public static app.arrays.DotNetDecimal newDecimal(Object value, int typeCode) {
        // The decimal is built from the long that read yields, so it holds only what that long
        // holds.
        return app.arrays.DotNetDecimal.fromLong(read(value, typeCode));
    }

    /** The value boxed for a format argument. */
    public static Object toDisplayValue(Object value) { return value; }

    /** The value cast to the type, as the chart copies hand their properties on. */
    public static <T> T toTypedArray(Object value, Class<T> type) { return castTo(value, type); }

    // Conversions of a value with its type code, as the font-table, socket and crypto code reads them.
    public static long toOffset(Object value, int typeCode) { return read(value, typeCode); }
    /**
     * This group repeats the to-long conversion under further names and returns read's result
     * untouched.
     */
    public static long toDays(Object value, int typeCode) { return read(value, typeCode); }
    public static long maskBitsOf(Object value, int typeCode) { return read(value, typeCode); }
    public static long markBit(Object value, int typeCode) { return read(value, typeCode); }
    public static long makeLong(Object value, int typeCode) { return read(value, typeCode); }
    public static long dataBuffer(Object value, int typeCode) { return read(value, typeCode); }
    /**
     * The int, short and byte methods from here to intToByte narrow read's long by the same casts
     * as the groups above, with the same wrapping.
     */
    public static int times(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int roundToFrequency(Object value, int typeCode) { return (int) read(value, typeCode); }
    public static int getInt(Object value, int typeCode) { return (int) read(value, typeCode); }
    /**
     * A read result of 65536 comes back as 0, because only the low 16 bits survive.
     */
    public static short getEnumValue(Object value, int typeCode) { return (short) read(value, typeCode); }
    public static byte intToByte(Object value, int typeCode) { return (byte) read(value, typeCode); }

    /**
     * Identity, like box and toObject.
     */
    public static Object wrap(Object value) { return value; }
    /**
     * String.valueOf of a char gives a one-character string, so 'A' gives "A".
     */
    public static String charToString(char value) { return String.valueOf(value); }
    /**
     * Uses as, like getAnnotation and findExtension.
     */
    public static <T> T castIfInstance(Object value, Class<T> type) { return as(value, type); }
    /**
     * Goes through castTo rather than as, unlike castIfInstance just above.
     */
    public static <T> T findAppearance(Object value, Class<T> type) { return castTo(value, type); }
}
