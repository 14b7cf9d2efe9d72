/*
 * Base of the value types of the ported code: instances are copied, not shared, when assigned,
 * stored in arrays or handed on. clone gives a field-by-field copy, copyTo writes this value's
 * fields into another instance of the same class, assign takes another instance's fields.
 * Subclasses override these where a field needs a deep copy.
 */
package css.values;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class Copyable<T> implements Cloneable {

    /** A field-by-field copy of this value. */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object copy() {
        return clone();
    }

    public Object copyObject() {
        return clone();
    }

    public Object copyAsObject() {
        return clone();
    }

    /** Writes the instance fields of this value into target, which must be of the same class. */
    public void copyTo(Object target) {
        Class<?> c = getClass();
        if (target == null || target.getClass() != c) throw new ClassCastException(String.valueOf(target));
        for (; c != Copyable.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    f.set(target, f.get(this));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public void copyToObject(Object target) {
        copyTo(target);
    }

    /** Writes this value into target, as copyTo. */
    public void assignFrom(Object target) {
        copyTo(target);
    }

    /** Takes the fields of source, an instance of the same class. */
    public void assign(Object source) {
        ((Copyable<?>) source).copyTo(this);
    }

    public void copyFrom(Object source) {
        assign(source);
    }
}
