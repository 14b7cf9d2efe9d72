/*
 * Two write-only int values on a DataRecord, with no getters or checks.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class IntPair extends DataRecord {
	private int first;
	private int second;
	
	public final void setFirst(final int value) {
		this.first = value;
	}
	
	public final void setSecond(final int value) {
		this.second = value;
	}

	public IntPair() {
	}
}
