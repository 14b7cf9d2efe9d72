/*
 * ValueBase storing a MutablePoint array by reference; the caller's array is kept and returned
 * unchanged.
 */
package app.anim;

public final class ChannelArray extends ValueBase
{
	public final void setChannels(BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint[] arg)
	{
		this.channels = arg;
	}

	public final BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint[] getChannels()
	{
		return this.channels;
	}

	private BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint[] channels;

}
