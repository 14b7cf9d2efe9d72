/*
 * Block holding an int array and a separate count that is not derived from the array's length.
 */
package app.anim;

public final class IntList extends Block
{
	public final int getCount()
	{
		return this.count;
	}

	/**
	 * Returns a fresh copy so callers cannot change the stored array; a null array gives null.
	 */
	public final int[] getItemsCopy()
	{
		if (this.items == null)
		{
			return null;
		}
		int[] copy = new int[this.items.length];
		System.arraycopy(this.items, 0, copy, 0, this.items.length);
		return copy;
	}

	public final void setCount(int arg)
	{
		this.count = arg;
	}

	public final void setItems(int[] arg)
	{
		this.items = arg;
	}

	private int count;

	private int[] items;

}
