/*
 * Holds one RectangleF that is created at construction and never replaced; setTarget calls copyTo
 * on its argument with the held rectangle as target.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class ObjectSetting extends ShapeElementBase
{
	private RectangleF value = new RectangleF();

	public ObjectSetting(Entity value)
	{
		super(value);
	}

	public final RectangleF getTarget()
	{
		return value;
	}

	public final void setTarget(RectangleF value)
	{
		value.copyTo(this.value);
	}
}
