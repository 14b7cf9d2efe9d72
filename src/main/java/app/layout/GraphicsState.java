/*
 * Mutable holder for drawing settings: stroke and fill color, fill opacity, line width, dash
 * pattern, skew, scaling and a doubled flag. Getters return fields directly and setters assign
 * them, so a state shares any object or array passed to it.
 */
package app.layout;

import app.arrays.ValueProvider;
import app.collect.StringIndex;

public final class GraphicsState implements ValueProvider
{
	static
	{
		// entry names
		new StringIndex(
			new String[]
				{ "LineWidth", "Color", "DashArray", "DashPhase", "FillColor", "IsDoubled", "RotationAngle", "SkewAngleX",
					"SkewAngleY", "ScalingRateX", "ScalingRateY" });
	}

	/**
	 * Stroke color
	 */
	private Color2 color = Color2.fromDefaultCmyk().copy();

	private int dashPhase;

	private int[] dashArray;

	private double lineWidth;

	private double skewAngle;

	private boolean doubled;

	private Color2 fillColor = Color2.BLACK;

	private float fillOpacity = 1.0F;

	private double scalingRateX = 1.0D;

	private double scalingRateY = 1.0D;

	public final Color2 getColor()
	{
		return this.color;
	}

	public final double getLineWidth()
	{
		return this.lineWidth;
	}

	public final int[] getDashArray()
	{
		return this.dashArray;
	}

	@Override
	public final Object getValue() { return deepClone(); }

	public final Object deepClone()
	{
		// Copies only the color, fill opacity, doubled flag, dash array and dash phase. The clone
		// keeps its defaults for line width and skew angle (0), fill color (black) and both
		// scaling rates (1). The dash array is the same array object, so changing its elements
		// affects both states.
		GraphicsState result = new GraphicsState();
		result.setColor(getColor().copy());
		result.setFillOpacity(getFillOpacity());
		result.doubled = this.doubled;
		result.setDashArray(getDashArray());
		result.setDashPhase(getDashPhase());

		return result;
	}

	public final Color2 getFillColor()
	{
		return this.fillColor;
	}

	public final int getDashPhase()
	{
		return this.dashPhase;
	}

	public final double getScalingRateX()
	{
		return this.scalingRateX;
	}

	final double getRotationFactor()
	{
		// Returns 3 when doubled is set and 1 otherwise.
		return this.doubled ? 3.0D : 1.0D;
	}

	public final void setColor(Color2 color)
	{
		this.color = color;
	}

	public final double getLineWidthValue()
	{
		return lineWidth;
	}

	public final double getScalingRateY()
	{
		return this.scalingRateY;
	}

	public final void setFillOpacity(float fillOpacity)
	{
		this.fillOpacity = fillOpacity;
	}

	public final double getSkewAngle()
	{
		return this.skewAngle;
	}

	public final boolean isDoubled()
	{
		return this.doubled;
	}

	public final void setDashPhase(int dashPhase)
	{
		this.dashPhase = dashPhase;
	}

	public final void setDashArray(int[] dashArray)
	{
		this.dashArray = dashArray;
	}

	public final float getFillOpacity()
	{
		return this.fillOpacity;
	}

}
