package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

/**
 * Map entry.
 */
public final class MapEntry extends ShapeNodeBase
{	/**
	 * Initializes a new instance of the <see cref="MapEntry"/> class.
	 * @param parent The parent.
	 */
	public MapEntry(Entity parent)
	{	super(parent);
	}

	/**
	 * Z order.
	 */
	private int zOrder;

	/**
	 * Sets the Z order.
	 * @param value The value.
	 */
	public void setZOrder(int value)
	{	zOrder = value;
	}

	/**
	 * Holds the end matrix.
	 */
	private RectangleF endMatrix = new RectangleF();

	/**
	 * Gets a copy of the end matrix value.
	 * @return The end matrix value.
	 */
	public RectangleF getEndMatrix()
	{	return endMatrix.copy();
	}

	/**
	 * Sets the end matrix value to a copy of the given value.
	 * @param value The value.
	 */
	public void setEndMatrix(RectangleF value)
	{	endMatrix = value.copy();
	}

	/**
	 * Holds the start matrix.
	 */
	private RectangleF startMatrix = new RectangleF();

	/**
	 * Gets a copy of the start matrix value.
	 * @return The start matrix value.
	 */
	public RectangleF getStartMatrix()
	{	return startMatrix.copy();
	}

	/**
	 * Sets the start matrix value to a copy of the given value.
	 * @param value The value.
	 */
	public void setStartMatrix(RectangleF value)
	{	startMatrix = value.copy();
	}

	/**
	 * Gets the Z order.
	 * @return The Z order.
	 */
	public int getZOrder()
	{	return zOrder;
	}
}
