/*
 * Wraps a value given at construction as an ElementHandle that is complete from the start and has
 * no context, so getData returns that value and callers never wait on a signal.
 */
package app.pdf.operators.content;

import app.arrays.ElementHandle;
import app.threading.SignalBase;

/**
 * Handle with fixed data that is always complete.
 */
final class FixedValue implements ElementHandle {

    private Object value;

    public FixedValue(Object v) {
        this.value = v;
    }

    /**
     * @return (Object)
     */
    @Override
    public final Object getData() {
        return this.value;
    }

    /**
     * @return (SignalBase)
     */
    @Override
    public final SignalBase getContext() {
        return null;
    }

    /**
     * @return (boolean)
     */
    @Override
    public final boolean isComplete() {
        return true;
    }
}
