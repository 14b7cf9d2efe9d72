/*
 * Shape element that gathers a Matrix source, a MutablePoint array, a short array and four ints:
 * count, index, limit and shift. Every setter stores its argument directly, so the arrays and the
 * Matrix are shared by reference with the caller. No relation between index, count and limit is
 * enforced here. Reference fields stay null until they are set, so callers must assign them before
 * reading them.
 */
package app.graphics.shapes;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public final class BufferConfig extends ShapeElementBase
{
	private Matrix source;
	private int count;
	private MutablePoint[] floatTargets;
	private short[] shortData;
	private int index;
	private int limit;
	private int shift;

	public BufferConfig(Entity value)
	{
		super(value);
	}

	public final MutablePoint[] getFloatTargets()
	{
		return floatTargets;
	}

	public final int getCount()
	{
		return count;
	}

	public final void setShift(int value)
	{
		shift = value;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	public final void setCount(int value)
	{
		count = value;
	}

	public final void setSource(Matrix value)
	{
		source = value;
	}

	public final Matrix getSource()
	{
		return source;
	}

	public final void setLimit(int value)
	{
		limit = value;
	}

	public final int getIndex()
	{
		return index;
	}

	public final short[] getShortData()
	{
		return shortData;
	}

	public final int getLimit()
	{
		return limit;
	}

	public final int getShift()
	{
		return shift;
	}

	public final void setFloatTargets(MutablePoint[] value)
	{
		floatTargets = value;
	}

	public final void setShortData(short[] value)
	{
		shortData = value;
	}
}
