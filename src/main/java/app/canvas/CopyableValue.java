/*
 * Base of the small mutable value types of the canvas (sizes, rectangles): a value can hand out a
 * copy of itself and exchange its contents with another value of the same kind.
 */
package app.canvas;

/**
 * A mutable value that can be copied.
 *
 * @param <T> the concrete value type
 */
public abstract class CopyableValue<T> {

	/**
	 * Returns a new instance holding the same contents.
	 */
	public abstract Object copy();

	/**
	 * Exchanges contents with the given value of the same type.
	 */
	public abstract void setFrom(Object value);
}
