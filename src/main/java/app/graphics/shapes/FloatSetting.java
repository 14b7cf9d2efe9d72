/*
 * Record that holds one float amount, which is 0 until setAmount is called.
 */
package app.graphics.shapes;

public final class FloatSetting extends ShapeRecordBase
{
	private float amount;

	public FloatSetting(Entity value)
	{
		super(value);
	}

	public final void setAmount(float value)
	{
		amount = value;
	}

	public final float getAmount()
	{
		return amount;
	}
}
