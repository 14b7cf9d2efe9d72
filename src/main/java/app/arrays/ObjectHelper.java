/*
 * Static helpers for reference equality, value equality and runtime type lookup.
 */
package app.arrays;

/**
 Reference and value equality checks, and runtime type lookup.
 */
public final class ObjectHelper {
    public static boolean referenceEquals(Object l, Object r) {
        return l == r;
    }

    /**
     * Two nulls or the same reference are equal; equals is called only when both sides are
     * non-null, so a null side never throws.
     */
    public static boolean objectEquals(Object l, Object r) {
        return l == r || (l != null && r != null && l.equals(r));
    }

    public static TypeInfo typeOf(Object value) {
        if (value == null) {
            throw new NullRefException();
        }

        // Unwraps a SystemArray so the reported type is that of the raw array it holds, not the
        // wrapper's class.
        value = value instanceof SystemArray a ? SystemArray.getRawArray(a) : value;
        return app.reflect.member.TypeCache.forClass(value.getClass());
    }
}
