/*
 * Mutable holder pairing a text label (the item's name) with a long size (its id), set through
 * setName and setId and read through getLabel and getSize;
 * they start as null and 0.
 */
package app.license;

final class PaletteItem {

	public PaletteItem() {
	}

	private String label;

	public final void setName(String value) {
		this.label = value;
	}

	private long size;

	public final long getSize() {
		return this.size;
	}

	public final void setId(long value) {
		this.size = value;
	}

	public final String getLabel() {
		return this.label;
	}
}
