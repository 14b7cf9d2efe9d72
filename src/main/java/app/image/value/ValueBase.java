package app.image.value;

import app.array2.Copyable;

/**
 * Defines a base type for copyable values of a given kind.
 */
public abstract class ValueBase implements Copyable {
	/**
	 * Gets the value indicator kind of this value holder instance.
	 * 
	 * @return The value indicator kind of this value holder instance.
	 */
	public abstract int getKind();

	/**
	 * Creates a copy of the object.
	 *
	 * @return An object which contains the information of the source object.
	 */
	@Override
	public abstract Object copy();
}
