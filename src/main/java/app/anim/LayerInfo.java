/*
 * Bound component that stores a layer count, an Element2 layer array and a MutablePoint channel
 * array; the count is kept separately, so nothing ties it to the arrays' lengths.
 */
package app.anim;

public final class LayerInfo extends BoundComponent
{
	public final void setLayerCount(short value)
	{
		this.layerCount = value;
	}

	public final BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint[] getChannels()
	{
		return this.channels;
	}

	public final void setChannels(BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint[] arg)
	{
		this.channels = arg;
	}

	public final short getLayerCount()
	{
		return this.layerCount;
	}

	public final void setLayers(Element2[] arg)
	{
		this.layers = arg;
	}

	public final Element2[] getLayers()
	{
		return this.layers;
	}

	private Element2[] layers;

	private short layerCount;

	private BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint[] channels;

}
