/*
 * Three write-only int values on a DataRecord; nothing in this class reads them or checks their
 * order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class IntTriple extends DataRecord {
	private int first;
	private int second;
	private int third;
	
	public final void setFirst(final int value) {
		this.first = value;
	}
	
	public final void setSecond(final int value) {
		this.second = value;
	}
	
	public final void setThird(final int value) {
		this.third = value;
	}

	public IntTriple() {
	}
}
