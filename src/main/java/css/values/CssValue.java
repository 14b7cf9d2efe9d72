/*
 * Base of the ported keyword enumerations (CSS keyword values, option sets, flags): each subclass
 * holds its constants as shared instances built from an int, and a no-argument instance stands
 * for 0. Two values are equal when they are of the same class and hold the same int. A subclass's
 * static initializer passes its class to register, which makes the type's default value, a new
 * zero instance, known to TypeUtil.
 */
package css.values;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import app.arrays.TypeUtil;

public abstract class CssValue<T extends CssValue<T>> implements Comparable<T> {

    private final int value;

    protected CssValue() {
        this(0);
    }

    protected CssValue(int value) {
        this.value = value;
    }

    /** The int this value stands for; the keyword converters number their tables by it. */
    public int getIndex() {
        return value;
    }

    public int getValue() {
        return value;
    }

    /** Makes the zero instance of type the default value of the type. */
    public static void register(Class<? extends CssValue> type) {
        TypeUtil.register(type, new DefaultFactory(type));
    }

    @Override
    public int compareTo(T other) {
        return Integer.compare(value, other.getIndex());
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((CssValue<?>) obj).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    /** The name of the public constant holding this value, else the number. */
    @Override
    public String toString() {
        for (Field f : getClass().getFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && f.getType() == getClass()) {
                try {
                    if (equals(f.get(null))) return f.getName();
                } catch (IllegalAccessException e) {
                    break;
                }
            }
        }
        return Integer.toString(value);
    }

    /** Creates the zero instance of one value type through its no-argument constructor. */
    private static final class DefaultFactory implements app.canvas.Factory<Object> {
        private final Class<?> type;

        DefaultFactory(Class<?> type) {
            this.type = type;
        }

        public Object create() {
            try {
                Constructor<?> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
