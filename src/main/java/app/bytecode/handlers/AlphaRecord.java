package app.bytecode.handlers;

import app.graphics.shapes.Entity;
import app.graphics.shapes.ShapeElementBase;

/**
 * Record whose body is a single count, read and written by {@link AlphaEffect}.
 */
public final class AlphaRecord extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="AlphaRecord"/> class.
	 * @param parent The parent.
	 */
	public AlphaRecord(Entity parent)
	{	super(parent);
	}
	/**
	 * Count.
	 */
	private int count;

	/**
	 * Gets the count.
	 * @return the count.
	 */
	public int getCount()
	{	return count;
	}

	/**
	 * Sets the count.
	 * @param value The value.
	 */
	public void setCount(int value)
	{	count = value;
	}
}
