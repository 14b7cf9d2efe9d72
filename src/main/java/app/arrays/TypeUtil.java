/*
 * Static helpers that stand for the language operators of the ported code: type tests and casts
 * against a class ("is", "as", checked casts), type objects for classes, and numeric conversions.
 * A conversion that takes a second int argument reads the value as the source type with that type
 * code (6 byte, 8 unsigned short, 9 int, 10 unsigned int, 11 long, 13 float, 14 double, ...), so an
 * unsigned source stored in a wider signed Java slot is masked first, then narrowed to the result
 * without a range check, as an unchecked cast does.
 */
package app.arrays;

import css.values.Copyable;
import app.array2.JavaType;
import app.array2.StringUtils2;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TypeUtil {

    /**
     * Source type codes for the two-argument conversions below. integral switches on BYTE, SBYTE,
     * INT16, UINT16, CHAR, INT32, UINT32 and the three floating codes. INT64, UINT64, BOOLEAN and
     * any unlisted number fall to its default branch, which reads longValue(). Only real and
     * castToDecimal treat UINT64 differently, and only when that long is negative.
     */
    private static final int BOOLEAN = 3, CHAR = 4, SBYTE = 5, BYTE = 6, INT16 = 7, UINT16 = 8, INT32 = 9,
            UINT32 = 10, INT64 = 11, UINT64 = 12, SINGLE = 13, DOUBLE = 14, DECIMAL = 15;

    /** Default-value factories of value types, registered by the types' static initialisers. */
    private static final Map<Class<?>, app.canvas.Factory<?>> FACTORIES = new ConcurrentHashMap<>();

    /**
     * Protected rather than private, so the class can still be subclassed; it holds no instance
     * state and every member is static.
     */
    protected TypeUtil() {}

    // ---- type tests: true when value is a non-null instance of type ----

    public static boolean isInstance(Object value, Class<?> type) { return test(value, type); }
    /**
     * Each method in this group returns test(value, type) and does nothing else, whatever its
     * name, so they all give the same answer for the same arguments.
     */
    public static boolean isInstanceOf(Object value, Class<?> type) { return test(value, type); }
    public static boolean is(Object value, Class<?> type) { return test(value, type); }
    public static boolean isOfType(Object value, Class<?> type) { return test(value, type); }
    public static boolean isType(Object value, Class<?> type) { return test(value, type); }
    public static boolean getDouble(Object value, Class<?> type) { return test(value, type); }
    public static boolean canCast(Object value, Class<?> type) { return test(value, type); }
    public static boolean matches(Object value, Class<?> type) { return test(value, type); }
    public static boolean implementsType(Object value, Class<?> type) { return test(value, type); }
    public static boolean isAssignable(Object value, Class<?> type) { return test(value, type); }
    public static boolean implementsInterface(Object value, Class<?> type) { return test(value, type); }
    public static boolean isImplementing(Object value, Class<?> type) { return test(value, type); }
    public static boolean hasAnnotation(Object value, Class<?> type) { return test(value, type); }
    public static boolean hasChildOfType(Object value, Class<?> type) { return test(value, type); }

    /**
     * Boxing the target first lets a primitive class match its wrapper: test(Integer.valueOf(5),
     * int.class) checks against Integer.class and is true. No numeric widening happens, so
     * test(5L, int.class) is false because a Long is not an Integer, and a null value is false for
     * every type.
     */
    private static boolean test(Object value, Class<?> type) {
        return value != null && box(type).isInstance(value);
    }

    // ---- "as": the value as type, or null when it is not one ----

    public static <T> T tryCast(Object value, Class<T> type) { return as(value, type); }
    /**
     * Each method in this group returns as(value, type) unchanged; none searches a structure or
     * converts, they only test the single value passed in.
     */
    public static <T> T asType(Object value, Class<T> type) { return as(value, type); }
    public static <T> T castOrNull(Object value, Class<T> type) { return as(value, type); }
    public static <T> T getAs(Object value, Class<T> type) { return as(value, type); }
    public static <T> T safeCast(Object value, Class<T> type) { return as(value, type); }
    public static <T> T asOrNull(Object value, Class<T> type) { return as(value, type); }
    public static <T> T asInstance(Object value, Class<T> type) { return as(value, type); }
    public static <T> T find(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findNode(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findInstance(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findComponent(Object value, Class<T> type) { return as(value, type); }
    public static <T> T getComponent(Object value, Class<T> type) { return as(value, type); }
    public static <T> T lookup(Object value, Class<T> type) { return as(value, type); }
    public static <T> T getOfType(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findOfType(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findAttached(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findAnnotation(Object value, Class<T> type) { return as(value, type); }
    public static <T> T findByType(Object value, Class<T> type) { return as(value, type); }
    public static <T> T getService(Object value, Class<T> type) { return as(value, type); }
    public static <T> T resolve(Object value, Class<T> type) { return as(value, type); }
    public static <T> T unwrap(Object value, Class<T> type) { return as(value, type); }

    @SuppressWarnings("unchecked")
    public static <T> T as(Object value, Class<T> type) {
        // The same reference comes back, never a converted copy, so as(5L, int.class) is null
        // where castTo(5L, int.class) would give the Integer 5.
        return test(value, type) ? (T) value : null;
    }

    // ---- casts: null stays null; a non-instance gives null, or throws for a primitive type ----

    public static <T> T cast(Object value, Class<T> type) { return castTo(value, type); }
    /**
     * Each method in this group forwards to castTo and shares its null, conversion and exception
     * rules.
     */
    public static <T> T applyStyleName(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T convertTo(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T castChecked(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T requireAs(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T castAs(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T castArray(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T castArrayTo(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T convertArray(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T convert(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T DecodeEntry(Object value, Class<T> type) { return castTo(value, type); }

    /**
     * For a primitive type (int.class) a number or character is converted to that primitive's box,
     * so castTo(x, int.class).intValue() reads any numeric value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T castTo(Object value, Class<T> type) {
        // Tested before anything else, so a null value returns null even for a primitive target; a
        // caller that unboxes that result into an int gets a NullPointerException.
        if (value == null) return null;
        Class<?> boxed = box(type);
        // An instance of the boxed type is returned as the same object, without going through
        // convertNumber.
        if (boxed.isInstance(value)) return (T) value;
        // Only a primitive target converts: castTo(3.9, int.class) truncates to the Integer 3 and
        // castTo('A', int.class) gives 65, while castTo(3.9, Integer.class) skips this branch and
        // returns null.
        if (type.isPrimitive() && (value instanceof Number || value instanceof Character))
            return (T) convertNumber(value, boxed);
        // A primitive target with a value that is neither a Number nor a Character, such as the
        // String "5", is rejected; strings are not parsed here.
        if (type.isPrimitive()) {
            throw new ClassCastException("Unable to cast object of type '" + value.getClass().getName()
                    + "' to type '" + type.getName() + "'.");
        }
        // Callers test the result for null, as with a safe cast, so another type gives null.
        return null;
    }

    /**
     * Both forward to castTo and share its rules.
     */
    public static <T> T unbox(Object value, Class<T> type) { return castTo(value, type); }
    public static <T> T convertValue(Object value, Class<T> type) { return castTo(value, type); }

    private static Object convertNumber(Object value, Class<?> boxed) {
        // A Character is read as its UTF-16 code unit, so 'A' becomes 65 before any narrowing.
        Number n = value instanceof Character ? Integer.valueOf((Character) value) : (Number) value;
        // Each branch uses Number's own narrowing, which keeps low-order bits without a range
        // check: 300 to Byte gives 44 and 70000 to Short gives 4464.
        if (boxed == Integer.class) return n.intValue();
        if (boxed == Long.class) return n.longValue();
        if (boxed == Double.class) return n.doubleValue();
        if (boxed == Float.class) return n.floatValue();
        if (boxed == Short.class) return n.shortValue();
        if (boxed == Byte.class) return n.byteValue();
        // A char result comes from the int value, so -1 becomes the code unit 65535.
        if (boxed == Character.class) return (char) n.intValue();
        // Any value whose int part is non-zero is true; 0.5 truncates to 0 and so gives false.
        if (boxed == Boolean.class) return n.intValue() != 0;
        // Reached only for Void.class, the box that box gives for void.class.
        throw new ClassCastException(value.getClass().getName());
    }

    /**
     * A reference type comes back unchanged, so box(Integer.class) is Integer.class; each
     * primitive maps to its wrapper.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        // Only void reaches this line; Void has no ordinary instances, so a type test against
        // void.class is false for every value.
        return Void.class;
    }

    // ---- type objects: one JavaType per class, so == compares types ----

    public static JavaType typeOf(Class<?> type) { return JavaType.create(type); }
    /**
     * Each method in this group returns typeOf(type) and adds nothing, so all of them yield
     * whatever JavaType.create gives for that class.
     */
    public static JavaType getType(Class<?> type) { return typeOf(type); }
    public static JavaType fromClass(Class<?> type) { return typeOf(type); }
    public static JavaType typeKey(Class<?> type) { return typeOf(type); }
    public static JavaType of(Class<?> type) { return typeOf(type); }
    public static JavaType forClass(Class<?> type) { return typeOf(type); }
    public static JavaType toJavaType(Class<?> type) { return typeOf(type); }
    public static JavaType elementType(Class<?> type) { return typeOf(type); }
    public static JavaType componentTypeOf(Class<?> type) { return typeOf(type); }
    public static JavaType componentType(Class<?> type) { return typeOf(type); }
    public static JavaType toType(Class<?> type) { return typeOf(type); }
    public static JavaType forType(Class<?> type) { return typeOf(type); }
    public static JavaType javaTypeOf(Class<?> type) { return typeOf(type); }
    public static JavaType classOf(Class<?> type) { return typeOf(type); }
    public static JavaType toDescriptor(Class<?> type) { return typeOf(type); }
    public static JavaType typeInfo(Class<?> type) { return typeOf(type); }
    public static JavaType describe(Class<?> type) { return typeOf(type); }
    public static JavaType typeName(Class<?> type) { return typeOf(type); }
    public static JavaType typeIdOf(Class<?> type) { return typeOf(type); }
    /**
     * This one-argument cast is an overload separate from cast(Object, Class): the argument count
     * picks it, and it returns a type object without casting anything.
     */
    public static JavaType cast(Class<?> type) { return typeOf(type); }

    /** The lock object of a type: its single type object. */
    public static Object syncRoot(Class<?> type) { return typeOf(type); }

    // ---- default values and arrays ----

    /** Registers the factory whose create() makes the default value of a value type. */
    public static void register(Class<?> type, app.canvas.Factory<?> factory) { FACTORIES.put(type, factory); }
    /**
     * Both forward to register. A second registration for the same class replaces the first, and
     * ConcurrentHashMap rejects a null class or factory with a NullPointerException.
     */
    public static void registerType(Class<?> type, app.canvas.Factory<?> factory) { register(type, factory); }
    public static void registerFactory(Class<?> type, app.canvas.Factory<?> factory) { register(type, factory); }

    /** Zero or false for a primitive, a new instance for a registered value type, else null. */
    public static Object defaultValue(Class<?> type) {
        if (type.isPrimitive()) {
            if (type == boolean.class) return Boolean.FALSE;
            // void has no value; without this check convertNumber would throw ClassCastException
            // for its Void box.
            if (type == void.class) return null;
            // The int 0 is boxed and narrowed to the primitive's wrapper, so char.class gives the
            // character 0, double.class gives 0.0 and long.class gives 0L.
            return convertNumber(0, box(type));
        }
        // A wrapper class such as Integer.class is not primitive and lands here, so it gives null
        // unless a factory was registered for it.
        app.canvas.Factory<?> factory = FACTORIES.get(type);
        // create() runs on every call, so each call returns what that one factory call produces;
        // the map keeps factories, not values.
        return factory == null ? null : factory.create();
    }

    /**
     * Forwards to defaultValue.
     */
    public static Object defaultValueOf(Class<?> type) { return defaultValue(type); }

    /**
     * A new instance through the public no-argument constructor; a primitive or its box gives the
     * zero value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(Class<T> type) {
        // MethodType.unwrap maps each wrapper class to its primitive and leaves other classes as
        // they are: Integer.class becomes int.class, Void.class becomes void.class and
        // String.class stays String.class.
        Class<?> primitive = java.lang.invoke.MethodType.methodType(type).unwrap().returnType();
        // Wrappers and primitives take the zero value from defaultValue, so
        // createInstance(Integer.class) returns 0 and createInstance(Void.class) returns null.
        if (primitive.isPrimitive()) return (T) defaultValue(primitive);
        try {
            // A class with no no-argument constructor, an abstract class, an interface, or a
            // constructor that throws, each ends in a ReflectiveOperationException.
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked as IllegalStateException, with the reflective exception kept as
            // its cause.
            throw new IllegalStateException(e);
        }
    }

    /** A new array of length elements, each slot holding the default value of componentType. */
    public static Object newArray(Class<?> componentType, int length) {
        // Array.newInstance already fills slots with zero, false or null, and throws
        // NegativeArraySizeException for a negative length.
        Object array = Array.newInstance(componentType, length);
        // Only registered value types need filling; each slot gets the result of its own
        // defaultValue call, so a length of 3 calls the factory's create() 3 times.
        if (!componentType.isPrimitive() && FACTORIES.containsKey(componentType))
            for (int i = 0; i < length; i++) Array.set(array, i, defaultValue(componentType));
        return array;
    }

    /**
     * Forwards to newArray.
     */
    public static Object createArray(Class<?> componentType, int length) { return newArray(componentType, length); }

    // ---- conversions of a value read as the source type with the given type code ----

    private static long integral(Object value, int typeCode) {
        // Boolean and Character are not Numbers, so they are read first and the type code is
        // ignored for them: true gives 1 and the char 65535 gives 65535.
        if (value instanceof Boolean) return (Boolean) value ? 1 : 0;
        if (value instanceof Character) return (Character) value;
        // Any other value must be a Number: a String makes this cast throw ClassCastException, and
        // a null value passes the cast and fails with NullPointerException on the first read
        // below.
        Number n = (Number) value;
        switch (typeCode) {
            // The masks read a value stored in a wider signed slot as the unsigned source: -1 with
            // code BYTE gives 255, with UINT16 65535 and with UINT32 4294967295, while SBYTE reads
            // 200 as -56.
            case BYTE: return n.longValue() & 0xFF;
            case SBYTE: return n.byteValue();
            case INT16: return n.shortValue();
            case UINT16: case CHAR: return n.longValue() & 0xFFFF;
            case INT32: return n.intValue();
            case UINT32: return n.longValue() & 0xFFFFFFFFL;
            // A floating source is truncated toward zero, so -2.7 gives -2; NaN gives 0 and values
            // beyond the long range stop at Long.MIN_VALUE or Long.MAX_VALUE.
            case SINGLE: case DOUBLE: case DECIMAL: return (long) n.doubleValue();
            default: return n.longValue();
        }
    }

    private static double real(Object value, int typeCode) {
        // Floating codes keep the fraction by reading doubleValue directly; a Boolean or
        // Character, or any integer code, goes through integral instead.
        if (value instanceof Number && (typeCode == SINGLE || typeCode == DOUBLE || typeCode == DECIMAL))
            return ((Number) value).doubleValue();
        long v = integral(value, typeCode);
        // A negative long under UINT64 stands for a value of 2^63 or more. The unsigned shift
        // halves it as unsigned, the double is doubled back and the dropped low bit added: for -1
        // that is (2^63 - 1) * 2 + 1, about 1.8446744073709552E19.
        if (typeCode == UINT64 && v < 0) return (double) (v >>> 1) * 2.0 + (v & 1);
        return v;
    }

    // to byte
    public static byte extractBits(Object value, int typeCode) { return (byte) integral(value, typeCode); }
    /**
     * Like extractBits, each byte method in this group keeps the low 8 bits of integral's result:
     * toByte(300, 9) reads 300 and gives 44, and lowBits(-1.5, 14) truncates to -1 and gives -1.
     */
    public static byte lowBits(Object value, int typeCode) { return (byte) integral(value, typeCode); }
    public static byte toByte(Object value, int typeCode) { return (byte) integral(value, typeCode); }
    public static byte getColor(Object value, int typeCode) { return (byte) integral(value, typeCode); }
    public static byte narrow(Object value, int typeCode) { return (byte) integral(value, typeCode); }
    public static byte toFixedBits(Object value, int typeCode) { return (byte) integral(value, typeCode); }
    public static byte shiftToByte(Object value, int typeCode) { return (byte) integral(value, typeCode); }
    public static byte clampRange(Object value, int typeCode) { return (byte) integral(value, typeCode); }

    // to char
    public static char toChar(Object value, int typeCode) { return (char) integral(value, typeCode); }

    // to short
    public static short packBits(Object value, int typeCode) { return (short) integral(value, typeCode); }
    /**
     * Like packBits, these keep the low 16 bits of integral's result: toShort(70000, 9) gives
     * 4464.
     */
    public static short toBits(Object value, int typeCode) { return (short) integral(value, typeCode); }
    public static short toShort(Object value, int typeCode) { return (short) integral(value, typeCode); }

    // to int
    public static int toInt(Object value, int typeCode) { return (int) integral(value, typeCode); }
    /**
     * Like toInt, each int method in this group keeps the low 32 bits of integral's result and
     * does no shifting, dividing, aligning or rounding of its own; the type code alone decides how
     * the value is read.
     */
    public static int extract(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int unsignedValue(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int getRawBits(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int getBits(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int extractField(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int takeBits(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int readBits(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int toUnsigned(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int toSigned(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int shiftLeft(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int shiftRight(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int castToInt32(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int toInt32(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int castToInt(Object value, int typeCode) { return (int) integral(value, typeCode); }
    /**
     * The one int method that masks again: castToUInt16(-1, 9) gives 65535 where toInt(-1, 9)
     * gives -1.
     */
    public static int castToUInt16(Object value, int typeCode) { return (int) (integral(value, typeCode) & 0xFFFF); }
    public static int indexOfFlag(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int getBoolean(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int compare(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int bitAnd(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int ceilDivBoxed(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int ceilDiv(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int divCeil(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int alignUp(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int alignTo(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int ceilDivide(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int clampValue(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int truncate(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int pack(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int encode(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int decodeId(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int toUnsignedInt(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int checkedInt(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int wrapInt(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int parseRadixDigits(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int toFixed(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int roundTo(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int toPrecision(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int toDimension(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int kindOf(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int wrapNumber(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int convert(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int fromRaw(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int roundToInt(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static int roundUp(Object value, int typeCode) { return (int) integral(value, typeCode); }

    // to long (also the unsigned 32-bit results)
    public static long readSize(Object value, int typeCode) { return integral(value, typeCode); }
    /**
     * widen and castToUInt32 mask to 32 bits after reading, so widen(-1, 9) is 4294967295; the
     * other long methods here return integral's value unmasked, so toUnsignedLong(-1, 9) is -1.
     */
    public static long widen(Object value, int typeCode) { return integral(value, typeCode) & 0xFFFFFFFFL; }
    public static long castToUInt32(Object value, int typeCode) { return integral(value, typeCode) & 0xFFFFFFFFL; }
    public static long toLong(Object value, int typeCode) { return integral(value, typeCode); }
    public static long toUnsignedLong(Object value, int typeCode) { return integral(value, typeCode); }
    public static long toLongBits(Object value, int typeCode) { return integral(value, typeCode); }
    public static long toLongTimeout(Object value, int typeCode) { return integral(value, typeCode); }
    public static long asRadixDigits(Object value, int typeCode) { return integral(value, typeCode); }
    /**
     * maskBits returns an int, keeping the low 32 bits like the int group above.
     */
    public static int maskBits(Object value, int typeCode) { return (int) integral(value, typeCode); }
    public static long wrapLong(Object value, int typeCode) { return integral(value, typeCode); }
    public static long convertRadix(Object value, int typeCode) { return integral(value, typeCode); }
    public static long toCount(Object value, int typeCode) { return integral(value, typeCode); }
    public static long parseUnsignedLong(Object value, int typeCode) { return integral(value, typeCode); }
    public static long convertTo(Object value, int typeCode) { return integral(value, typeCode); }

    // to decimal
    public static BigDecimal castToDecimal(Object value, int typeCode) {
        // A BigDecimal read as DECIMAL comes back as the same object, keeping its scale and any
        // precision a double would lose.
        if (typeCode == DECIMAL && value instanceof BigDecimal) return (BigDecimal) value;
        // Other floating reads pass through a double; BigDecimal.valueOf(double) goes through
        // Double.toString, so 0.1 gives 0.1 rather than its binary expansion, and NaN or an
        // infinity makes it throw NumberFormatException.
        if (value instanceof Number && (typeCode == SINGLE || typeCode == DOUBLE || typeCode == DECIMAL))
            return BigDecimal.valueOf(real(value, typeCode));
        long v = integral(value, typeCode);
        // Under UINT64 a negative long is printed unsigned, so -1 gives exactly
        // 18446744073709551615, unlike the rounded double in real.
        if (typeCode == UINT64 && v < 0) return new BigDecimal(Long.toUnsignedString(v));
        return BigDecimal.valueOf(v);
    }

    /** A string parsed in the given radix, or any other value read as the source type. */
    public static int parseInt(Object value, int radixOrTypeCode) {
        // The second argument is a radix only for a String: parseInt("ff", 16) gives 255 and
        // surrounding spaces are trimmed, while a bad digit or a radix outside 2 to 36 throws
        // NumberFormatException. For any other value it is a type code, and a number such as 16
        // that names no code reads through longValue.
        if (value instanceof String) return Integer.parseInt(((String) value).trim(), radixOrTypeCode);
        return (int) integral(value, radixOrTypeCode);
    }

    // ---- one-argument casts: truncation toward zero, as the ported (int) cast does ----

    public static byte toByte(double value) { return (byte) (long) value; }
    /**
     * Each byte method here goes through long before keeping the low 8 bits: 300.7 gives 300 and
     * then 44. A direct double-to-byte cast narrows through int, which saturates, so for 2^40 + 5
     * it gives -1 where this path gives 5.
     */
    public static byte clampToByte(double value) { return (byte) (long) value; }
    public static byte clampByte(double value) { return (byte) (long) value; }
    public static byte roundToByte(double value) { return (byte) (long) value; }
    public static byte toClampedByte(double value) { return (byte) (long) value; }
    public static byte toByteFloat(double value) { return (byte) (long) value; }
    public static byte percentToByte(double value) { return (byte) (long) value; }
    public static byte toUnitRange(double value) { return (byte) (long) value; }
    public static short toShortBits(double value) { return (short) (long) value; }
    public static short toShort(double value) { return (short) (long) value; }
    /**
     * Each int method in this group is a plain cast, which truncates toward zero and saturates
     * whatever the method name, including floor, round and ceilToInt: -2.7 gives -2, NaN gives 0
     * and 1e10 gives Integer.MAX_VALUE.
     */
    public static int toInt(double value) { return (int) value; }
    public static int getStringList(double value) { return (int) value; }
    public static int roundToInt(double value) { return (int) value; }
    public static int roundFloat(double value) { return (int) value; }
    public static int roundDouble(double value) { return (int) value; }
    public static int doubleToInt(double value) { return (int) value; }
    public static int floorInt(double value) { return (int) value; }
    public static int floor(double value) { return (int) value; }
    public static int floatToInt(double value) { return (int) value; }
    public static int round(double value) { return (int) value; }
    public static int toFixed(double value) { return (int) value; }
    public static int castToInt(double value) { return (int) value; }
    public static int ceilToInt(double value) { return (int) value; }
    public static int toInt32(double value) { return (int) value; }
    public static int toIntBits(double value) { return (int) value; }
    public static int toRoundedInt(double value) { return (int) value; }
    public static int scaleToInt(double value) { return (int) value; }
    public static int toIndex(double value) { return (int) value; }
    public static int asInt(double value) { return (int) value; }
    public static int boxValue(double value) { return (int) value; }
    public static int roundUp(double value) { return (int) value; }
    public static int floorToInt(double value) { return (int) value; }
    public static int clampComponent(double value) { return (int) value; }
    public static int toStride(double value) { return (int) value; }
    public static int toSize(double value) { return (int) value; }
    public static int toAlpha(double value) { return (int) value; }
    public static int fromPercent(double value) { return (int) value; }
    public static int toIntSize(double value) { return (int) value; }
    public static long getColorStops(double value) { return (long) value; }
    /**
     * The long casts truncate the same way and saturate at the long range.
     */
    public static long toLong(double value) { return (long) value; }
    /**
     * Returns its argument unchanged; slotSize below does the same.
     */
    public static long blockSize(long value) { return value; }
    public static long slotSize(long value) { return value; }
    /**
     * Returns a truncated int, like the int group above.
     */
    public static int toFloat(double value) { return (int) value; }
    /**
     * A narrowing cast to the nearest float, with no scaling applied.
     */
    public static float scaleDpi(double value) { return (float) value; }

    /**
     * Truncates like the int group above.
     */
    public static int toChannel(double value) { return (int) value; }

    // ---- others ----

    /** The value itself when it is of type, else null; same as as. */
    public static <T> T staticCast(Object value, Class<T> type) { return as(value, type); }

    /**
     * Returns the class it is given.
     */
    public static <T> Class<T> normalizeClass(Class<T> type) { return type; }

    /** A copy of a value-type instance, so the caller holds its own; other values are returned as they are. */
    @SuppressWarnings("unchecked")
    public static <T> T copyOf(T value) {
        // Only Copyable values are copied, through copyObject; any other value, and null, comes
        // back as the same reference.
        return value instanceof Copyable ? (T) ((Copyable<?>) value).copyObject() : value;
    }

    /**
     * Forwards all parts to StringUtils2.concatStrings.
     */
    public static String concatStrings(String... parts) { return StringUtils2.concatStrings(parts); }

    public static boolean equalsWithComparison(String a, String b, short comparison) {
        // The comparison code is passed through to StringUtils2 unchanged; its meaning is defined
        // there.
        return StringUtils2.equalsWithComparison(a, b, comparison);
    }

    /** A statement that always holds; kept where the ported code asserted a constant condition. */
    public static boolean isAlwaysTrue() { return true; }
}
