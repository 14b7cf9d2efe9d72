/*
 * Mutable holder pairing a text label with a long size, both set and read through plain accessors;
 * they start as null and 0.
 */
package app.license;

final class PaletteItem {

	public PaletteItem() {
	}

	private String label;

	public final void setLabel(String value) {
		this.label = value;
	}

	private long size;

	public final long getSize() {
		return this.size;
	}

	public final void setSize(long value) {
		this.size = value;
	}

	public final String getLabel() {
		return this.label;
	}
}
