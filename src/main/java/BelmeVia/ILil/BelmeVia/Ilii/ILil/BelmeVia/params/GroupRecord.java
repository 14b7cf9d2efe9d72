/*
 * Header-carrying record pairing a Slot with an int size; size is stored as given, not derived
 * from the slot.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class GroupRecord extends HeaderRecord {
	private Slot group;
	private int size;
	
	public final int getSize() {
		return size;
	}

	public final void setGroup(final Slot value) {
		this.group = value;
	}

	public final void setSize(final int value) {
		this.size = value;
	}
	
	public final Slot getGroup() {
		return group;
	}
}
