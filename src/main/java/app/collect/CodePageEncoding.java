/*
 * Type helpers under the names the layout and reflection code call: cast checks a value against a
 * class and returns it typed, getTypeInfo gives the cached type description of a class.
 */
package app.collect;

import app.arrays.TypeInfo;
import app.arrays.TypeUtil;
import app.reflect.member.TypeCache;

public final class CodePageEncoding {
    private CodePageEncoding() {
    }

    public static <T> T cast(Object value, Class<T> type) {
        return TypeUtil.cast(value, type);
    }

    /** value as type, or null when it is not an instance of it. */
    public static <T> T castTo(Object value, Class<T> type) {
        return TypeUtil.as(value, type);
    }

    public static TypeInfo getTypeInfo(Class<?> type) {
        return TypeCache.forClass(type);
    }
}
