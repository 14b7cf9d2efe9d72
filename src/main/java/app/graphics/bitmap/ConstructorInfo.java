/*
 * An immutable pair of width and height, used to pass image sizes such as decoded bounds between
 * the bitmap methods.
 */
package app.graphics.bitmap;

import app.arrays.ValueProvider;

/**
 * Defines information for bitmap creation.
 */

public class ConstructorInfo implements ValueProvider, Cloneable
{
	/**
	 * Represents empty constructor info.
	 */
	public static final ConstructorInfo EMPTY = new ConstructorInfo(0, 0);

	/**
	 * Stored as given with no check, so zero or negative sizes pass through; EMPTY is 0 by 0.
	 */
	private int width;
	private int height;

	/**
	 * Initializes a new instance of the ConstructorInfo class.
	 * 
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 */

	public ConstructorInfo(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Gets the height.
	 * 
	 */
	public int getHeight()
	{
		return this.height;
	}

	/**
	 * Gets the width.
	 * 
	 */
	public int getWidth()
	{
		return this.width;
	}

	@Override
	public Object getValue()
	{
		return new ConstructorInfo(this.width, this.height);
	}


}
