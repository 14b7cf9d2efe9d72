/*
 * Header-carrying list of ChainLink children with a separately stored count.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class ItemList extends HeaderRecord {
	private ChainLink[] children;

	private int count;

	public final int getCount() {
		return count;
	}

	public final void setChildren(final ChainLink[] value) {
		this.children = value;
	}

	public final void setCount(final int value) {
		this.count = value;
	}

	/**
	 * Returns 8 plus getSize of each non-null child, so children of sizes 4 and 6 give 18; a null
	 * array throws NullPointerException.
	 */
	public int computeTotalSize() {
		int size = 8;

		for (final ChainLink item : children) {
			if (item != null) {
				size += item.computeSize();
			}
		}

		return size;
	}
	
	public final ChainLink[] getChildren() {
		return this.children;
	}
}
