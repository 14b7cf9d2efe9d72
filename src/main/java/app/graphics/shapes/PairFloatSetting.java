/*
 * Record that holds low and high floats, both 0 at first. The setters are independent, so nothing
 * keeps low at or below high.
 */
package app.graphics.shapes;

public final class PairFloatSetting extends ShapeRecordBase
{
	private float low;
	private float high;

	public PairFloatSetting(Entity value)
	{
		super(value);
	}

	public final float getHigh()
	{
		return high;
	}

	public final void setHigh(float value)
	{
		high = value;
	}

	public final float getLow()
	{
		return low;
	}

	public final void setLow(float value)
	{
		low = value;
	}
}
