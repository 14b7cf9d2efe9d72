/*
 * Abstract base pairing a value with an integer type identifier, both supplied by subclasses.
 */
package app.geometry;

import app.array2.Marker;

@Marker
public abstract class TypedValue
{
	/**
	 * Gets the value
	 */
	public abstract Object getValue();

	/**
	 * Gets the type identifier
	 */
	public abstract int getTypeId();
}
