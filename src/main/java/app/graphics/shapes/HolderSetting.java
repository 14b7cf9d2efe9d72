/*
 * ByteBaseSetting that holds one RectangleF created at construction. setTarget calls copyTo on its
 * argument with that rectangle as target and never replaces it.
 */
package app.graphics.shapes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class HolderSetting extends ByteBaseSetting
{
	private RectangleF target = new RectangleF();

	public HolderSetting(Entity value)
	{
		super(value);
	}

	public final void setTarget(RectangleF value)
	{
		value.copyTo(target);
	}

	public final RectangleF getTarget()
	{
		return target;
	}
}
