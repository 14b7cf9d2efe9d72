/*
 * Marks a class whose instances can be copied. copy gives the copy; most classes make it
 * themselves, and the default makes a field-by-field copy through the class's no-argument
 * constructor.
 */
package app.array2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public interface Copyable {

    /** A shallow copy of this instance; a class without a no-argument constructor must supply its own. */
    default Object copy() {
        try {
            Constructor<?> constructor = getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    field.setAccessible(true);
                    field.set(copy, field.get(this));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException(getClass().getName() + " cannot be copied", e);
        }
    }
}
