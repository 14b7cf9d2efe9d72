/*
 * Holds an ARGB32 palette in an int array and answers lookups on it. Single entries come back by
 * index with a range check, and the whole set comes back as a cloned int array or as fresh Color2
 * objects. The index of a color comes from a PaletteMapper built from the same array. The Color2[]
 * constructors convert to ints and delegate, so every instance gets the array and the mapper
 * together. The frozen flag is fixed at construction and only reported by isWrapped.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import app.geometry.PaletteMapper;

/**
 * Provides a class which implements a palette which uses ARGB pixels.
 */
public final class ArgbPalette implements TextLayout2 {
	/**
	 * The indexer.
	 */
	private PaletteMapper indexer;

	/**
	 * The colors.
	 */
	private int[] entries;

	/**
	 * A value indicating whether the palette is frozen or not.
	 */
	private final boolean frozen;

	/**
	 * Initializes a new instance of the ArgbPalette class.
	 *
	 * @param argb32Entries The ARGB32 entries.
	 */
	public ArgbPalette(final int[] argb32Entries) {
		this(argb32Entries, false);
	}

	/**
	 * Initializes a new instance of the ArgbPalette class.
	 *
	 * @param argb32Entries The ARGB32 entries.
	 * @param frozen        A value indicating whether the palette is frozen (readonly)
	 *                      or not.
	 */
	public ArgbPalette(final int[] argb32Entries, final boolean frozen) {
		if (argb32Entries == null) {
			throw new ArgumentNullException("argb32Entries");
		}
		// The caller's array is kept by reference, not copied, so later writes to it show up in
		// getLineWidth, getRuns and getBreaks.
		this.entries = argb32Entries;
		// The mapper is built once here from the entries, and getBreak relies on it for every
		// color-to-index lookup.
		this.indexer = new PaletteMapper(argb32Entries);
		this.frozen = frozen;
	}

	/**
	 * Initializes a new instance of the ArgbPalette class.
	 *
	 * @param entries The color entries.
	 */
	public ArgbPalette(final Color2[] entries) {
		this(entries, false);
	}

	/**
	 * Initializes a new instance of the ArgbPalette class.
	 *
	 * @param entries The color entries.
	 * @param frozen  A value indicating whether the palette is frozen (readonly) or
	 *                not.
	 */
	public ArgbPalette(final Color2[] entries, final boolean frozen) {
		// The conversion runs before the delegated constructor's null check, so that check only
		// sees the converted int array.
		this(BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2.toArgbArray(entries), frozen);
	}

	/**
	 * Gets the ARGB32 representation of this palette.
	 *
	 * @return The ARGB32 field composed of the entries.
	 */
	@Override
	public final int[] getBreaks() {
		// Cloning keeps callers from writing into the palette's own array through the returned
		// value.
		return this.entries.clone();
	}

	/**
	 * Gets the index of the specified color.
	 *
	 * @param argb The ARGB32 color.
	 * @return The index of the specified color.
	 */
	@Override
	public final int getBreak(final int argb) {
		return this.indexer.nearestIndex(argb);
	}

	/**
	 * Gets the specified ARGB32 color entry.
	 *
	 * @param index The index of the entry.
	 * @return The specified ARGB32 color entry.
	 */
	@Override
	public final int getLineWidth(final int index) {
		// Rejects negative indexes and any index at or past the length; with 16 entries, for
		// example, only 0 to 15 pass.
		if (index >= this.entries.length || index < 0) {
			throw new ArgumentOutOfRangeException("index",
					"The specified index lies out of the entries length.");
		}
		final int argb = this.entries[index];
		return argb;
	}

	/**
	 * Gets the number of entries in this palette.
	 *
	 * @return The number of entries in this palette.
	 */
	@Override
	public final int getLineCount() {
		return this.entries.length;
	}

	/**
	 * Gets the specified ARGB color entry.
	 *
	 * @param index The index of the entry.
	 * @return The specified ARGB color entry.
	 */
	@Override
	public final Color2 getRun(final int index) {
		// Going through getLineWidth gives this method the same index range check and the same
		// exception.
		final int argb = getLineWidth(index);
		return Color2.fromIndex(argb);
	}

	/**
	 * Gets the palette color entries.
	 *
	 * @return The palette color entries.
	 */
	@Override
	public final Color2[] getRuns() {
		final int length = this.entries.length;
		final Color2[] copy = new Color2[length];
		for (int i = 0; i < length; i++) {
			// Each entry becomes a new Color2, so the returned array is independent of the
			// palette's storage.
			copy[i] = Color2.fromIndex(this.entries[i]);
		}
		return copy;
	}

	/**
	 * Gets a value indicating whether the palette is frozen or not.
	 *
	 * @return True if the palette is frozen, false otherwise.
	 */
	@Override
	public final boolean isWrapped() {
		return this.frozen;
	}

}
