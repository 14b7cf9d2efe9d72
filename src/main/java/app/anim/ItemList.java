/*
 * Leaf storing a Rect2 array and a separate count that is not derived from the array.
 */
package app.anim;

public final class ItemList extends Leaf
{
	public final int getCount()
	{
		return this.count;
	}

	public final void setItems(BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2[] arg)
	{
		this.items = arg;
	}

	public final void setCount(int arg)
	{
		this.count = arg;
	}

	private BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2[] items;

	private int count;

}
