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

    // The same untyped copy under the names the value types override it by.
    public Object cloneObject() { return clone(); }
    public Object cloneAsObject() { return clone(); }
    public Object cloneUntyped() { return clone(); }
    public Object cloneInstance() { return clone(); }
    public Object copyAny() { return clone(); }
    public Object copyOf() { return clone(); }
    public Object copyUntyped() { return clone(); }
    public Object copyValue() { return clone(); }
    public Object createCopy() { return clone(); }
    public Object duplicate() { return clone(); }
    public Object duplicateObject() { return clone(); }
    public Object getValueCopy() { return clone(); }
    public Object newInstance() { return clone(); }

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

    public void copyInto(Object target) {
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

    public void setFrom(Object source) {
        assign(source);
    }

    public void setFromObject(Object source) {
        assign(source);
    }
}
