/*
 * The element kinds of PrimitiveArrays' byte copies: a primitive or boxed primitive element type,
 * or Object for any other. The byte views and sizes are LockProvider's.
 */
package app.numparse;

import app.core.runtime.LockProvider;

/**
 * Each method forwards to LockProvider, and kinds are passed across by constant name.
 */
public final class TypeKind {
    public enum CharStringTree {
        BytePrimitive, ByteObject, ShortPrimitive, ShortObject, CharPrimitive, CharObject, IntPrimitive, IntObject,
        FloatPrimitive, FloatObject, LongPrimitive, LongObject, DoublePrimitive, DoubleObject, Object
    }

    private TypeKind() {
    }

    public static Class<?> typeOf(java.lang.Object array) {
        return LockProvider.typeOf(array);
    }

    public static CharStringTree kindOf(Class<?> type) {
        // Types that are neither primitive, a Number subtype nor Character map to Object.
        if (!type.isPrimitive() && !Number.class.isAssignableFrom(type) && type != Character.class)
            return CharStringTree.Object;
        // The kind is looked up by the name of LockProvider's element type, so the CharStringTree
        // constants must keep the same names as LockProvider.ElementType.
        return CharStringTree.valueOf(LockProvider.elementTypeOf(type).name());
    }

    public static int sizeOf(CharStringTree kind) {
        // valueOf throws IllegalArgumentException for any kind that has no constant of the same
        // name in LockProvider.ElementType.
        return LockProvider.sizeOf(LockProvider.ElementType.valueOf(kind.name()));
    }

    public static void checkBounds(java.lang.Object array, int byteOffset, int count, int size) {
        LockProvider.checkBounds(array, byteOffset, count, size);
    }

    public static LockProvider wrap(java.lang.Object array, int byteOffset, int count, CharStringTree kind, int size) {
        return LockProvider.wrap(array, byteOffset, count, LockProvider.ElementType.valueOf(kind.name()), size);
    }
}
