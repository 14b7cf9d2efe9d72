/*
 * Builds the stock palettes that the codecs fall back on: linear gray ramps of 16 and 256 entries,
 * a default 256-colour palette and a palette quantized from a raster's own pixels. Every call
 * returns a new ArgbPalette, so callers may keep or change it freely.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import css.values.quantize.PaletteQuantizer;

public final class ColorSourceUtil {

	private ColorSourceUtil() {
	}

	/**
	 * A linear gray ramp of the given size from black to white, or from white to black when
	 * minIsWhite is set; for 16 entries the step is 17, so entry 1 is 0xFF111111.
	 */
	private static ArgbPalette linearGray(int count, boolean minIsWhite) {
		int[] entries = new int[count];
		int step = 255 / (count - 1);
		for (int i = 0; i < count; i++) {
			int gray = (minIsWhite ? count - 1 - i : i) * step;
			entries[i] = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
		}
		return new ArgbPalette(entries);
	}

	public static TextLayout2 linearGray8(boolean minIsWhite) {
		return linearGray(256, minIsWhite);
	}

	public static TextLayout2 linearGray4(boolean minIsWhite) {
		return linearGray(16, minIsWhite);
	}

	/**
	 * The 16-entry gray palette, black first.
	 */
	public static TextLayout2 gray() {
		return linearGray(16, false);
	}

	/**
	 * The default 256-colour palette: the 216 colours of the 6 by 6 by 6 cube with levels 0, 51,
	 * 102, 153, 204 and 255, then a 40-step gray ramp for the remaining entries.
	 */
	public static TextLayout2 rgb() {
		int[] entries = new int[256];
		int index = 0;
		for (int r = 0; r < 6; r++) {
			for (int g = 0; g < 6; g++) {
				for (int b = 0; b < 6; b++) {
					entries[index++] = 0xFF000000 | (r * 51 << 16) | (g * 51 << 8) | b * 51;
				}
			}
		}
		for (int i = 0; index < entries.length; i++) {
			int gray = i * 255 / 39;
			entries[index++] = 0xFF000000 | (gray << 16) | (gray << 8) | gray;
		}
		return new ArgbPalette(entries);
	}

	public static TextLayout2 getDefault() {
		return rgb();
	}

	public static TextLayout2 getDefaultPalette() {
		return rgb();
	}

	/**
	 * The default palette, frozen when requested.
	 */
	public static TextLayout2 create(boolean frozen) {
		return new ArgbPalette(rgb().getBreaks(), frozen);
	}

	/**
	 * A palette of at most paletteSize colours quantized from every pixel of the raster; the raster
	 * itself is left unchanged.
	 */
	public static TextLayout2 createPalette(AbstractRasterImage raster, int paletteSize) {
		Rect2 bounds = raster.getBounds();
		return PaletteQuantizer.quantizeWithAlgorithm(raster.getPixelArray(bounds), bounds, paletteSize, 1, 0);
	}
}
