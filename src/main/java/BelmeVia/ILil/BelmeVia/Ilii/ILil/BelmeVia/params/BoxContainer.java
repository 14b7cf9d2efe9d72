/*
 * Pairs two ChainLink references with a count and reports their combined size; the count field is
 * stored but takes no part in computeSize.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class BoxContainer extends LinkRecord {
	private int count;
	
	private ChainLink first;
	private ChainLink second;
	
	public final ChainLink getFirst() {
		return this.first;
	}
	
	public final void setCount(final int value) {
		this.count = value;
	}
	
	public final void setFirst(final ChainLink value) {
		this.first = value;
	}
	
	public final ChainLink getSecond() {
		return this.second;
	}
	
	public final void setSecond(final ChainLink value) {
		this.second = value;
	}
	
	/**
	 * Adds computeSize of each link that is set and skips nulls, so a first link of size 10 with no
	 * second gives 10, and two nulls give 0.
	 */
	public int computeSize() {
		int size = 0;

		final ChainLink equi1 = this.first;
		if (equi1 != null) {
			size += equi1.computeSize();
		}

		final ChainLink equi2 = this.second;
		if (equi2 != null) {
			size += equi2.computeSize();
		}

		return size;
	}
}
