/*
 * Property describing a rectangle by four int edges, plus a LinkHolder mask and a RectangleF link.
 * The link field is created once and never reassigned, so it is never null.
 */
package app.anim;

public final class Layer extends Property
{
	/**
	 * Returns the internal instance rather than a copy, so changing it changes this layer.
	 */
	public final BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF getLink()
	{
		return this.link;
	}

	public final void setTop(int arg)
	{
		this.top = arg;
	}

	public final void setMask(LinkHolder arg)
	{
		this.mask = arg;
	}

	public final int getRight()
	{
		return this.right;
	}

	public final int getLeft()
	{
		return this.left;
	}

	public final void setBottom(int arg)
	{
		this.bottom = arg;
	}

	public final void setRight(int arg)
	{
		this.right = arg;
	}

	public final int getBottom()
	{
		return this.bottom;
	}

	public final int getTop()
	{
		return this.top;
	}

	public final void setLeft(int arg)
	{
		this.left = arg;
	}

	public final void attachLink(BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF arg)
	{
		// Passes this layer's own rectangle to arg.copyTo instead of replacing the field, so a
		// null arg throws NullPointerException and the layer never keeps a reference to arg.
		arg.copyTo(this.link);
	}

	public final LinkHolder getMask()
	{
		return this.mask;
	}

	private LinkHolder mask;

	private int right;

	private int left;

	private int bottom;

	private BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF link = new BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF();

	private int top;

}
