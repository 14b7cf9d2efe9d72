/*
 * Turns a palette's colors into 3-byte RGB entries after the type tag, and can fold per-entry
 * alpha values into the palette's colors to build an ArgbPalette. The palette given to the
 * constructor is read again each time payload or applyAlpha runs.
 */
package app.png.chunk;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public class PaletteChunk extends app.png.chunk.Chunk {

	private TextLayout2 palette;


	public PaletteChunk(final TextLayout2 palette) {
		this.palette = palette;
	}


	public TextLayout2 getPalette() {
		return this.palette;
	}


	@Override
	protected final byte[] payload() {
		final int count = this.palette.getCount();
		// Three bytes per color after the 4-byte type, so 16 colors give 52 bytes.
		final byte[] data = new byte[4 + count * 3];
		// chunk type "PLTE"
		ByteConverter.writeLong(1347179589L, data, 0);
		int index = 4;
		final int[] rgbs = this.palette.getBreaks();
		for (int i = 0; i < count; i++) {
			final int rgb = rgbs[i];
			// Shifts pick red, green and blue out of a packed int; each byte cast drops the higher
			// bits, so any top byte is never written.
			data[(index++)] = (byte) (rgb >> 16);
			data[(index++)] = (byte) (rgb >> 8);
			data[(index++)] = (byte) rgb;
		}
		return data;
	}


	public TextLayout2 applyAlpha(final byte[] alpha) {
		final Color2[] runs = this.palette.getRuns();
		// The loop runs over alpha, not over runs: a longer alpha array throws
		// ArrayIndexOutOfBoundsException, and a shorter one leaves the later entries unchanged.
		for (int i = 0; i < alpha.length; i++) {
			// replace each entry with a copy carrying the given alpha value
			Color2.fromArgb(alpha[i] & 0xFF, runs[i].getRed() & 0xFF, runs[i].getGreen() & 0xFF, runs[i].getBlue() & 0xFF).copyTo(runs[i]);
		}
		return new ArgbPalette(runs);
	}
}
