/*
 * Mutable holder for a blend mode, an opacity and a lookup table, which also serves as an ARGB
 * raster of width by height pixels held in the lookup table, with no range checks on any
 * value.
 */
package app.effect.shadow;

import app.array2.Copyable;

public class BlendSettings implements Copyable {
	private int mode;
	private int opacity;
	private int[] lookupTable;
	private int width;
	private int height;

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

	/**
	 * The raster the lookup table holds as ARGB pixels, row by row, is width pixels wide.
	 */
	public int getWidth() {
		return this.width;
	}

	public void setWidth(int data) {
		this.width = data;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int data) {
		this.height = data;
	}

	/**
	 * Stores the ARGB pixels in the lookup table slot, so getLookupTable returns them.
	 */
	public void setPixels(int[] data) {
		this.lookupTable = data;
	}
}
