/*
 * Same shape as IntTriple but a separate type, so one cannot stand in for the other where a
 * specific type is expected.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class IntTripleAlt extends DataRecord {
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

	public IntTripleAlt() {
	}
}
