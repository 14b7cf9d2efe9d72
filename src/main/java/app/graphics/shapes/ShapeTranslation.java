package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.arrays.InvalidArgumentException;

/**
 * Translation.
 */
public final class ShapeTranslation extends ShapeElementBase
{	/**
	 * Initializes a new instance of the <see cref="ShapeTranslation"/> class.
	 * @param parent The parent.
	 */
	public ShapeTranslation(Entity parent)
	{	super(parent);
	}
	/**
	 * Translate X.
	 */
	private float translateX;
	/**
	 * Translate Y.
	 */
	private float translateY;
	/**
	 * Translate matrix.
	 */
	private RectangleF translateMatrix = new RectangleF();
	/**
	 * Sets the translate x.
	 * @param value The value.
	 */
	public void setTranslateX(float value)
	{	translateX = value;
	}

	/**
	 * Gets the translate matrix.
	 * @return The translate matrix.
	 */
	public RectangleF getTranslateMatrix()
	{	return translateMatrix;
	}

	/**
	 * Gets the extra; 16 when flag 14 is set, else 24.
	 * @return The extra.
	 */
	@Override
	public int getExtra()
	{	return this.isFlagSet(14) ? 16 : 24;
	}

	/**
	 * Sets the extra; only 16 (flag 14 set) or 24 (flag 14 not set) is accepted.
	 * @param value The value.
	 */
	@Override
	public void setExtra(int value)
	{	if (this.isFlagSet(14) && value == 16)
			super.setExtra(value);
		else
			if (this.isFlagSet(14) || value != 24)
				throw new InvalidArgumentException(StringUtils2.concatStrings("Invalid value: ", NumberOps.toRadixString(value)));
			else
				super.setExtra(value);
	}

	/**
	 * Gets the identifier; 28 when flag 14 is set, else 36.
	 * @return The identifier.
	 */
	@Override
	public int size()
	{	return this.isFlagSet(14) ? 28 : 36;
	}

	/**
	 * Sets the identifier; only 28 (flag 14 set) or 36 (flag 14 not set) is accepted.
	 * @param value The value.
	 */
	@Override
	public void setId(int value)
	{	if (this.isFlagSet(14) && value == 28)
			super.setId(value);
		else
			if (this.isFlagSet(14) || value != 36)
				throw new InvalidArgumentException("Invalid value");
			else
				super.setId(value);
	}

	/**
	 * Gets the translate y.
	 * @return The translate y.
	 */
	public float getTranslateY()
	{	return translateY;
	}

	/**
	 * Gets the translate x.
	 * @return The translate x.
	 */
	public float getTranslateX()
	{	return translateX;
	}

	/**
	 * Applies the translation by copying the value into the translate matrix.
	 * @param value The value.
	 */
	public void applyTranslation(RectangleF value)
	{	value.copyTo(translateMatrix);
	}

	/**
	 * Sets the translate y.
	 * @param value The value.
	 */
	public void setTranslateY(float value)
	{	translateY = value;
	}
}
