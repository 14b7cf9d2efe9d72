/*
 * Wraps one Object so it can act as a map key or set element by content. equals and hashCode agree
 * because both delegate to the wrapped value, with two nulls equal and null hashing to 0.
 */
package app.collect;

import app.arrays.DeepCopyable;

/**
 * Wrapper around an object; equality and hash code follow the wrapped value.
 */
public class Value<T> extends DeepCopyable<T> {

    public Value(Object value) {
        this.value = value;
    }

    /**
     * Equality by wrapped value
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }

        // Any Value subtype passes this check, and T is not compared, so wrappers typed
        // differently are still equal when their contents are equal.
        if (!(obj instanceof Value)) {
            return false;
        }
        Value<T> other = (Value<T>) obj;

        Object tempE1 = value;
        Object tempE2 = other.value;

        if (tempE1 == null) {
            if (tempE2 == null) {
                return true;
            }
            return false;
        } else {
            return tempE1.equals(tempE2);
        }
    }

    public Object getValue() {
        return value;
    }

    public int hashCode() {
        Object tempE = value;
        if (tempE != null) {
            return tempE.hashCode();
        } else {
            return 0;
        }
    }

    @Override
    public Object copy() {
        // copy always throws IllegalStateException for Value instances.
        throw new IllegalStateException();
    }

    @Override
    public String toString() {
        // A null wrapped value makes this throw NullPointerException, unlike equals and hashCode,
        // which handle null.
        return value.toString();
    }

    private Object value;
}
