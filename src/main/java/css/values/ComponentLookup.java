/*
 * The operator helpers of TypeUtil under the name the CSS, PNG and color code calls them by, with
 * the few conversions only that code uses. LockProvider groups the component look-ups of PNG
 * chunks under the name those callers give them.
 */
package css.values;

import app.array2.JavaType;
import app.arrays.TypeUtil;

public final class ComponentLookup extends TypeUtil {

    private ComponentLookup() {}

    /** The value as type, or null when it is not one. */
    public static <T> T ref(Object value, Class<T> type) { return as(value, type); }

    /** The value rounded to the nearest whole number, halves up (Math.round), then narrowed to a byte. */
    public static byte toByteRound(double value) { return (byte) Math.round(value); }

    /** The default value of type: zero for a primitive, a new instance of a registered value type. */
    public static Object createDefault(Class<?> type) { return defaultValue(type); }

    public static JavaType boxedType(Class<?> type) { return typeOf(type); }

    /** Look-ups of a chunk's typed component. */
    public static final class LockProvider {

        private LockProvider() {}

        public static <T> T lookupComponent(Object value, Class<T> type) { return as(value, type); }

        public static boolean hasComponent(Object value, Class<?> type) { return isInstance(value, type); }
    }
}
