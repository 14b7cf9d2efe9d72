/*
 * Base of a value type (such as a collection iterator) that callers copy rather than share:
 * copyAsObject makes a copy and copyIntoObject writes this value's state into another instance of
 * the same class.
 */
package app.lib.core.platform.system.runtime.structs;

public abstract class AbstractValue<T> implements Cloneable {
    /** A copy of this value. */
    public abstract Object copyAsObject();

    /** Writes this value's state into target, an instance of the same class. */
    public abstract void copyIntoObject(Object target);
}
