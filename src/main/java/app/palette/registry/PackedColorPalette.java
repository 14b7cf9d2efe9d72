/*
 * Stores a palette in a planar byte array: all red components, then all green, then all blue, so
 * entry i's channels sit at i, i+n and i+2n, where n is the array length divided by 3.
 * Construction either takes the bytes as given or packs ARGB ints into that layout. In both cases
 * it builds a PaletteMapper, which getBreak uses to turn a color into an index. An optional
 * transparent entry is kept only when its index is in range; getLineWidth then reports that entry
 * as 0, and getBreak maps a level of 0 to it.
 */
package app.palette.registry;

import app.geometry.PaletteMapper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

/**
 * Represents a color palette backed by a byte array which contains 24-bit
 * color entries stored as a block of red, then green, then blue components.
 */
public class PackedColorPalette implements BinaryReader {

	/**
	 * Meaningful only while hasTransparentIndex is true; otherwise it stays 0, which readShort
	 * still returns.
	 */
	private short transparentIndex;
	private boolean hasTransparentIndex;
	/**
	 * Held by reference and handed out by getBytes; entryLookup was built from a separate snapshot
	 * array, so later byte changes do not reach it.
	 */
	private final byte[] rawEntries;
	private final PaletteMapper entryLookup;
	private final boolean wrapped;

	/**
	 * Creates a palette from a series of 24-bit RGB components without a
	 * transparent entry.
	 *
	 * @param rawEntriesData A non-null series of 24-bit RGB components.
	 *
	 * @exception ArgumentNullException {@code rawEntriesData} is null.
	 */
	public PackedColorPalette(byte[] rawEntriesData) {
		// No transparent entry: hasTransparentIndex stays false.
		this(rawEntriesData, false);
	}

	public PackedColorPalette(byte[] rawEntriesData, short transparentIndex) {
		this(rawEntriesData, transparentIndex, false);
	}

	/**
	 * Creates a palette from a series of 24-bit RGB components with the
	 * {@code transparentIndex}, which is only used when it lies within
	 * 0..length - 1 (inclusive).
	 *
	 * @param rawEntriesData   A non-null series of 24-bit RGB components.
	 * @param transparentIndex The entry index to make transparent.
	 * @param wrapped          The value reported by {@link #isWrapped()}.
	 *
	 * @exception ArgumentNullException {@code rawEntriesData} is null.
	 */
	public PackedColorPalette(byte[] rawEntriesData, short transparentIndex, boolean wrapped) {
		this(rawEntriesData, wrapped);
		final int entryCount = rawEntries.length / 3;
		// With 9 bytes there are 3 entries, so index 2 is kept while 3 or -1 is ignored and the
		// palette stays without a transparent entry.
		boolean hasData = transparentIndex >= 0 && transparentIndex < entryCount;
		if (hasData) {
			this.transparentIndex = transparentIndex;
			hasTransparentIndex = true;
		}
	}

	/**
	 * Creates a palette from a series of 24-bit RGB components.
	 *
	 * @param rawEntriesData A non-null series of 24-bit RGB components.
	 * @param wrapped        The value reported by {@link #isWrapped()}.
	 *
	 * @exception ArgumentNullException {@code rawEntriesData} is null.
	 */
	public PackedColorPalette(byte[] rawEntriesData, boolean wrapped) {
		if (rawEntriesData == null) {
			throw new ArgumentNullException("rawEntriesData");
		}
		rawEntries = rawEntriesData;
		// getBreaks reads rawEntries, so rawEntries must be assigned first.
		entryLookup = new PaletteMapper(this.getBreaks());
		this.wrapped = wrapped;
	}

	/**
	 * The packing drops the alpha byte from the bytes kept here.
	 */
	private PackedColorPalette(int[] colorPaletteArgb32Entries, boolean wrapped) {
		if (colorPaletteArgb32Entries == null) {
			throw new ArgumentNullException("colorPaletteArgb32Entries");
		}
		rawEntries = packArgbToBytes(colorPaletteArgb32Entries);
		// The mapper gets the original ints with their alpha, unlike the byte constructor, which
		// passes opaque values.
		entryLookup = new PaletteMapper(colorPaletteArgb32Entries);
		this.wrapped = wrapped;
	}

	/**
	 * Creates a new palette with a copy of the entries of the given
	 * {@code palette}.
	 *
	 * @param palette The palette to copy from.
	 * @return A new palette instance, or null when {@code palette} is null.
	 */
	public static PackedColorPalette fromPalette(TextLayout2 palette) {
		boolean wrapped = (palette != null && palette.isWrapped());
		PackedColorPalette layout = null;
		if (palette instanceof BinaryReader) {
			BinaryReader lookup = (BinaryReader) palette;
			// The clone keeps the new palette from sharing bytes with the source.
			byte[] layoutEntries = (lookup.getBytes().clone());
			// The source's transparent index is carried over only when the source reports one.
			layout = lookup.hasData() ? new PackedColorPalette(layoutEntries, lookup.readShort(), wrapped) : new PackedColorPalette(layoutEntries, wrapped);
		}
		else if (palette != null) {
			// Other palettes are read through their ARGB entries.
			int[] args = palette.getBreaks();
			layout = new PackedColorPalette(args, wrapped);
		}
		return layout;
	}

	private static byte[] packArgbToBytes(int[] argb) {
		byte[] result = new byte[argb.length * 3];
		// lookupLength is 2n, the start of the blue plane.
		int colorLength = argb.length, lookupLength = colorLength << 1;
		for (int i = 0; i < argb.length; i++) {
			int arg = argb[i];
			// With two entries, 0xFF112233 at i=0 puts 0x11 at 0, 0x22 at 2 and 0x33 at 4.
			result[i]						    = (byte) (arg >> 16);		// Red
			result[i + colorLength]		   		= (byte) (arg >> 8);		// Green
			result[i + lookupLength]		    = (byte) (arg);				// Blue
		}
		return result;
	}

	/**
	 * Unpacks the entries of this palette to opaque ARGB32 values.
	 *
	 * @return A new array holding the 32-bit color entries.
	 */
	@Override
	public int[] getBreaks() {
		int arrayLength = rawEntries.length / 3, lookupLength = arrayLength << 1;
		int[] result = new int[arrayLength];
		for (int i = 0; i < result.length; i++) {
			// Alpha is always forced to 255, whatever transparency is set.
			result[i] = (255 << 24) | (((int) rawEntries[i] & 255) << 16) |
			(((int) rawEntries[i + arrayLength] & 255) << 8) |
			((int) rawEntries [i + lookupLength] & 255);
		}
		return result;
	}

	@Override
	public int getBreak(int level) {
		int result;
		// A fully transparent color maps to the transparent entry when one is set
		if (hasTransparentIndex && level == 0) {
			result = (int) transparentIndex;
		} else {
			// All other levels, including 0 without a transparent entry, go to the mapper.
			result = entryLookup.nearestIndex(level);
		}
		return result;
	}

	@Override
	public final byte[] getBytes() {
		return rawEntries;
	}

	@Override
	public int getLineWidth(int level) {
		final byte[] rawBytes = rawEntries;
		final int stride = rawBytes.length / 3;
		// Valid indices are 0..n-1; any trailing bytes past 3n are never addressed.
		if (level >= stride || level < 0) {
			throw new ArgumentOutOfRangeException("index",
					"The specified index lies out of the entries length.");
		}
		int result = 0;
		// The transparent entry reads as 0, so its alpha is 0 as well.
		if (!hasTransparentIndex || transparentIndex != level) {
			result = (255 << 24) | ((int) rawBytes[level] & 255) << 16 |
					((int) rawBytes[level + stride] & 255) << 8 | ((int) rawBytes[level + (stride << 1)] & 255);
		}
		return result;
	}

	@Override
	public int getEntryCount() {
		return rawEntries.length / 3;
	}

	@Override
	public int getLineCount() {
		return getEntryCount();
	}

	@Override
	public final boolean hasData() {
		return hasTransparentIndex;
	}

	/**
	 * Gets the color of the entry at the specified index.
	 *
	 * @param level The index of the entry.
	 * @return The color of the entry.
	 */
	@Override
	public Color2 getRun(int level) {
		// Going through getLineWidth applies its bounds check and its transparent entry.
		return Color2.fromIndex(getLineWidth(level));
	}

	/**
	 * Gets the colors of all entries of this palette.
	 *
	 * @return An array holding one color per entry.
	 */
	@Override
	public Color2[] getRuns() {
		byte[] rawEntries = getBytes();
		final int stride = rawEntries.length / 3;
		final Color2[] runs = new Color2[stride];
		for (int i = 0; i < runs.length; i++) {
			// Unlike getRun, this ignores the transparent entry and skips the bounds check.
			runs[i] = Color2.fromRgb(rawEntries[i] & 255, rawEntries[i + stride] & 255, rawEntries[i + (stride << 1)] & 255);
		}
		return runs;
	}

	@Override
	public final short readShort() {
		// Check hasData first, since 0 is also returned when no transparent entry is set.
		return transparentIndex;
	}

	@Override
	public boolean isWrapped() {
		return wrapped;
	}

	@Override
	public final int readInt() {
		// Byte count, not entry count; it includes any bytes beyond a multiple of 3.
		return rawEntries.length;
	}
}
