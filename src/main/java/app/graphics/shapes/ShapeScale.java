/*
 * Holds a scale level, X and Y scale factors and a scale rectangle. Only the Y factor is
 * range-checked. X accepts any float, including negatives. applyScale copies the given rectangle
 * into the owned scaleMatrix. getScaleMatrix returns that live instance, so edits made through it
 * change this element's stored scale.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import psd.error.ArgumentOutOfRangeException;

/**
 * Scale element.
 */
public final class ShapeScale extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeScale"/> class.
	 * @param parent The parent.
	 */
	public ShapeScale(Entity parent)
	{	super(parent);
	}
	/**
	 * Scale level.
	 */
	private int scaleLevel;

	/**
	 * Sets the scale level.
	 * @param value The value.
	 */
	public void setScaleLevel(int value)
	{	scaleLevel = value;
	}

	/**
	 * Gets the scale level.
	 * @return The scale level.
	 */
	public int getScaleLevel()
	{	return scaleLevel;
	}

	/**
	 * Scale X.
	 */
	private float scaleX;

	/**
	 * Scale Y, not negative.
	 */
	private float scaleY;

	/**
	 * Scale matrix.
	 */
	private RectangleF scaleMatrix = new RectangleF();

	/**
	 * Gets the scale matrix.
	 * @return The scale matrix.
	 */
	public RectangleF getScaleMatrix()
	{	return scaleMatrix;
	}

	/**
	 * Gets the scale y.
	 * @return The scale y.
	 */
	public float getScaleY()
	{	return scaleY;
	}

	/**
	 * Gets the scale x.
	 * @return The scale x.
	 */
	public float getScaleX()
	{	return scaleX;
	}

	/**
	 * Applies the scale by copying the value into the scale matrix.
	 * @param value The value.
	 */
	public void applyScale(RectangleF value)
	{	value.copyTo(scaleMatrix);
	}

	/**
	 * Sets the scale y.
	 * @param value The value.
	 */
	public void setScaleY(float value)
	{	if (value < 0)
			throw new ArgumentOutOfRangeException("value");
		// The check runs before the assignment, so zero is stored while -0.5 throws and leaves the
		// previous Y unchanged.
		scaleY = value;
	}

	/**
	 * Sets the scale x.
	 * @param value The value.
	 */
	public void setScaleX(float value)
	{	scaleX = value;
	}
}
