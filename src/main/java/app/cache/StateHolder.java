/*
 * Value holder that pairs an int index with an arbitrary payload, copied and compared by value.
 * Copies share the payload reference, because copyTo assigns the payload rather than cloning it.
 * Equality needs the same index and payloads that are equal under ObjectUtil.equalsSafe. The hash
 * uses only the index, which stays consistent with equals.
 */
package app.cache;

import image.png.util.Registered;
import app.array2.ObjectUtil;
import css.values.Copyable;

@Registered
public class StateHolder extends Copyable<StateHolder> {
    private static boolean assertionsDisabled = true;
    private int index;
    private Object payload;

    public StateHolder() {
    }

    /**
     * The payload starts as null here; copyTo is the only shown path that sets it.
     */
    public StateHolder(final int index) {
        this.index = index;
        this.payload = null;
    }

    public Object getPayload() {
        return this.payload;
    }

    @Override
    public Object copyValue() {
        return this.copy();
    }

    public StateHolder copy() {
        final StateHolder copy = new StateHolder();
        this.copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public boolean equals(final Object obj) {
        if (!StateHolder.assertionsDisabled && obj == null) {
            throw new AssertionError();
        }
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        }
        if (ObjectUtil.isSame(this, obj)) {
            return true;
        }
        if (!(obj instanceof StateHolder)) {
            return false;
        }
        final StateHolder rhs = (StateHolder) obj;
        return rhs.index == this.index && ObjectUtil.equalsSafe(rhs.payload, this.payload);
    }

    @Override
    public int hashCode() {
        return this.index;
    }

    @Override
    public void copyTo(final Object target) {
        // Casts the target, so any object other than a StateHolder throws ClassCastException.
        this.copyTo((StateHolder) target);
    }

    public void copyTo(final StateHolder target) {
        target.index = this.index;
        target.payload = this.payload;
    }

    public int getIndex() {
        return this.index;
    }
}
