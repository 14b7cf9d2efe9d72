/*
 * Static helpers for reference identity, null-safe equality and resolving a TypeBase through
 * TypeUtil from an object's runtime class.
 */
package app.array2;

import app.arrays.TypeUtil;
import psd.error.NullReferenceException;

/**
 * Object-level helpers: identity comparison, runtime type resolution
 * and null-safe equality.
 */
public class ObjectUtil {

    /** Reference identity. */
    public static boolean isSame(Object lhs, Object rhs) {
        return lhs == rhs;
    }

    /**
     * Resolves the {@link JavaType} of the runtime class of {@code elementType}.
     * <p>
     * An {@link ObjectArray} is unwrapped to its backing array first.
     */
    public static JavaType classOf(Object elementType) {
        // A null argument throws NullReferenceException here rather than failing later at
        // getClass.
        if (elementType == null) {
            throw new NullReferenceException();
        }
        // For an ObjectArray, the class of its backing array is resolved, not the wrapper's own
        // class.
        Object delegate = (elementType instanceof ObjectArray)
                ? ObjectArray.getArray((ObjectArray) elementType)
                : elementType;
        return TypeUtil.of(delegate.getClass());
    }

    /** Null-safe equality. */
    public static boolean equalsSafe(Object lhs, Object rhs) {
        // True when both refer to the same object or both are null; if only one is null, equals is
        // never called and the result is false.
        return lhs == rhs || (lhs != null && rhs != null && lhs.equals(rhs));
    }
}
