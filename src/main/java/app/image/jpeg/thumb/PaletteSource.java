/*
 * The quantization tables a JPEG encoding pass settled on, kept so that a later pass of the same
 * image uses them again: one table of 64 values in natural order per table id. getPalette hands
 * out the set itself.
 */
package app.image.jpeg.thumb;

public final class PaletteSource {
	private final int[][] tables;

	public PaletteSource(int[][] tables) {
		this.tables = tables;
	}

	public PaletteSource getPalette() {
		return this;
	}

	public int getCount() {
		return this.tables.length;
	}

	/** The table with the given id, in natural order. */
	public int[] getEntry(byte tableId) {
		return this.tables[tableId & 0xff];
	}
}
