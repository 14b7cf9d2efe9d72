/*
 * LinkRecord with an int weight and index, both readable and writable; FloatArrayHolder keeps
 * arrays of these entries.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class SlotEntry extends LinkRecord {
	private int weight;
	private int index;

	public final int getWeight() {
		return this.weight;
	}
	
	public final int getIndex() {
		return this.index;
	}
	
	public final void setIndex(final int value) {
		this.index = value;
	}
	
	public final void setWeight(final int value) {
		this.weight = value;
	}

	public SlotEntry() {
	}
}
