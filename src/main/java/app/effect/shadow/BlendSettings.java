/*
 * Mutable holder for a blend mode, an opacity and a lookup table, with no range checks on any
 * value.
 */
package app.effect.shadow;

import app.array2.Copyable;

public class BlendSettings implements Copyable {
	private int mode;
	private int opacity;
	private int[] lookupTable;

	public int[] getLookupTable() {
		return this.lookupTable;
	}

	public void setMode(int data) {
		this.mode = data;
	}

	public void setLookupTable(int[] data) {
		// Stores the caller's array itself, so later changes to it show through getLookupTable.
		this.lookupTable = data;
	}

	public void setOpacity(int data) {
		this.opacity = data;
	}

	public int getMode() {
		return this.mode;
	}

	public int getOpacity() {
		return this.opacity;
	}
}
