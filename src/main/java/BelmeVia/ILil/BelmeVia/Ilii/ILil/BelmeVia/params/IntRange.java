/*
 * Holds a min and max with setters only; nothing checks that min does not exceed max.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class IntRange extends DataRecord {
	private int min;
	private int max;
	
	public final void setMin(final int value) {
		this.min = value;
	}

	public final void setMax(final int value) {
		this.max = value;
	}

	public IntRange() {
	}
}
