/*
 * Base for linear gradient settings. Each constructor fixes a bounds rectangle and an angle. It
 * then derives the transform from the bounds by letting a LinearGradientPaint compute one and
 * copying its six values into a Matrix. A zero width or height is raised to 1 first. Later changes
 * to bounds, angle or reversed do not recompute the transform.
 */
package app.shape.style;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.canvas.FloatPoint;
import app.canvas.ArgbColor;
import app.geom.path.LinearGradientPaint;
import psd.error.ArgumentException;
import image.png.util.Registered;

@Registered
public abstract class GradientBase extends TransformedShape
{
	protected GradientBase()
	{
		angle = 45;
		RectangleF rect = new RectangleF(0F, 0F, 1F, 1F);
		// The default unit rectangle is stored directly, without going through normalizeBounds.
		bounds = rect;
		Matrix tr = toTransform(rect);
		setTransform(tr);
	}
	
	protected GradientBase(MutablePoint point1, MutablePoint point2)
	{
		if (point1.getX() == point2.getX() &&
			point1.getY() == point2.getY())
		{
				throw new ArgumentException("point1 and point2 should be different.");
			}
		// If the points share an x or a y, the rectangle has zero width or height, which
		// normalizeBounds raises to 1.
		normalizeBounds(RectangleF.fromPoints(point1, point2));
		
		// set angle depending on points
		float left = bounds.getX();
		float top = bounds.getY();
		// The angle depends on where point1 lies. If point1 is at the bounds origin the angle is
		// 45. If it shares only the origin's x it is 315, if it shares only the origin's y it is
		// 135, and otherwise it is 225.
		if (point1.getX() == left)
		{
			if (point1.getY() == top)
			{
				angle = 45;
			}
			else
			{
				angle = 315;
			}
		}
		else
		{
			if (point1.getY() == top)
			{
				angle = 135;
			}
			else
			{
				angle = 225;
			}
		}

		Matrix tr = toTransform(bounds);
		setTransform(tr);
	}

	protected GradientBase(RectangleF rect, float angle, boolean reverse)
	{
		normalizeBounds(rect);
		this.angle = angle;
		this.reversed = reverse;
		setTransform(toTransform(bounds));
	}
	
	private void normalizeBounds(RectangleF value)
	{
		// This changes the passed rectangle itself before copying it, so a caller's zero-sized
		// rectangle comes back 1 wide or 1 high.
		if (value.getWidth() == 0)
		{
			value.setWidth(1);
		}

		if (value.getHeight() == 0)
		{
			value.setHeight(1);
		}

		value.copyTo(bounds);
	}
	
	private static Matrix toTransform(RectangleF rect)
	{
		float left = rect.getX();
		float right = rect.getX() + rect.getWidth();
		float top = rect.getY();
		float bottom = rect.getY() + rect.getHeight();

		FloatPoint leftTop = new FloatPoint(left, bottom);
		FloatPoint rightBottom = new FloatPoint(right, top);

		LinearGradientPaint gradientPaint = new LinearGradientPaint(leftTop, rightBottom, ArgbColor.namedColor35(), ArgbColor.namedColor35());

		float[] matrixValues = gradientPaint.getTransform().getElements();

		return new Matrix(
			matrixValues[0],
			matrixValues[1],
			matrixValues[2],
			matrixValues[3],
			matrixValues[4],
			matrixValues[5]);
	}
	
	
	
	
	private RectangleF bounds = new RectangleF();
	public final void setBounds(RectangleF value)
	{
		normalizeBounds(value);
	}
	
	public final RectangleF getBounds()
	{
		return bounds;
	}
	
	private float angle;
	public final float getAngle()
	{
		return angle;
	}
	public final void setAngle(float value)
	{
		angle = value;
	}

	private boolean reversed;
	public final boolean isReversed()
	{
		return reversed;
	}
	public final void setReversed(boolean value)
	{
		reversed = value;
	}

	private boolean enabled;
	public final boolean isEnabled()
	{
		return enabled;
	}
	public final void setEnabled(boolean value)
	{
		enabled = value;
	}
}
