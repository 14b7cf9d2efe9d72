/*
 * Describes laid-out text as lines with break positions and widths, Color2 runs, and a wrapped
 * flag.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

public interface TextLayout2 {	
	public int[] getBreaks();

	public int getBreak(final int i);

	public int getLineWidth(final int i);

	public int getLineCount();

	/** The number of entries, as getLineCount. */
	public default int getCount() {
		return getLineCount();
	}

	/** The number of entries, as getLineCount. */
	public default int getEntryCount() {
		return getLineCount();
	}

	/** The number of entries, as getLineCount. */
	public default int getSize() {
		return getLineCount();
	}

	/** The number of entries, as getLineCount. */
	public default int getLength() {
		return getLineCount();
	}

	/** The number of entries, as getLineCount. */
	public default int getEntriesCount() {
		return getLineCount();
	}

	public Color2 getRun(final int i);

	public Color2[] getRuns();

	public boolean isWrapped();
}
