/*
 * Base of a small value type whose instances are copied rather than shared: cloneObject makes a
 * copy and copyTo writes this value's fields into another instance of the same class.
 */
package app.runtime;

public abstract class ValueStruct<T> implements Cloneable {
	/** A copy of this value. */
	public abstract Object cloneObject();

	/** Writes this value's fields into target, an instance of the same class. */
	public abstract void copyTo(Object target);
}
