/*
 * Holds a shape's rotation angle, skew angle and rotation rectangle. Both angle setters check the
 * range before they assign, so a rejected value throws ArgumentOutOfRangeException and leaves the
 * old angle in place. applyRotation copies the given rectangle into the owned rotationMatrix.
 * getRotationMatrix returns that same instance, not a copy, so a caller who edits it changes the
 * stored state.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import psd.error.ArgumentOutOfRangeException;

/**
 * Rotation element.
 */
public final class ShapeRotation extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeRotation"/> class.
	 * @param parent The parent.
	 */
	public ShapeRotation(Entity parent)
	{	super(parent);
	}

	/**
	 * Rotation angle, from 0 (inclusive) to 360 (exclusive).
	 */
	private float rotationAngle;

	/**
	 * Skew angle, from -360 to 360.
	 */
	private float skewAngle;

	/**
	 * Sets the skew angle.
	 * @param value The value.
	 */
	public void setSkewAngle(float value)
	{	if (value < -360 || value > 360)
			throw new ArgumentOutOfRangeException("value");

		// The range is inclusive at both ends: -360 and 360 are stored, while 360.5 throws.
		skewAngle = value;
	}

	/**
	 * Rotation matrix.
	 */
	private RectangleF rotationMatrix = new RectangleF();

	/**
	 * Gets the rotation matrix.
	 * @return The rotation matrix.
	 */
	public RectangleF getRotationMatrix()
	{	return rotationMatrix;
	}

	/**
	 * Gets the rotation angle.
	 * @return The rotation angle.
	 */
	public float getRotationAngle()
	{	return rotationAngle;
	}

	/**
	 * Gets the skew angle.
	 * @return The skew angle.
	 */
	public float getSkewAngle()
	{	return skewAngle;
	}

	/**
	 * Applies the rotation by copying the value into the rotation matrix.
	 * @param value The value.
	 */
	public void applyRotation(RectangleF value)
	{	value.copyTo(rotationMatrix);
	}

	/**
	 * Sets the rotation angle.
	 * @param angle The value.
	 */
	public void setRotationAngle(float angle)
	{	if (angle < 0 || angle >= 360)
			throw new ArgumentOutOfRangeException("value");

		// The range is half-open: 0 and 359.9 are accepted and 360 throws, so a full turn must be
		// given as 0.
		rotationAngle = angle;
	}
}
