/*
 * Holds a float array and a SlotEntry array side by side; the two are set separately and nothing
 * ties their lengths together.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class FloatArrayHolder extends LinkRecord {
	private float[] values;
	
	private SlotEntry[] entries;
	
	public final float[] getValues() {
		return values;
	}
	
	public final void setValues(final float[] value) {
		this.values = value;
	}
	
	public final void setEntries(final SlotEntry[] value) {
		this.entries = value;
	}
	
	public final SlotEntry[] getEntries() {
		return entries;
	}
}
