/*
 * Supplies per-glyph values and font metrics from a FontSet's default header state: the bounding
 * box, the font matrix, and units per em derived from that matrix.
 */
package font.table;

import app.arrays.Int32Helper;
import app.collect.Types;

public class CharWidthProvider extends AbstractTally {
	CharWidthProvider(FontSet fontProgram) {
		super();
		this.font = fontProgram;
	}

	@Override
	public double evaluate(AbstractKey key) {
		double result = super.evaluate(key);
		// A zero from the base tally falls back to the glyph's maxX, and stays zero when the font
		// has no glyph for the key.
		if (result == 0) {
			GlyphSet entry = this.font.getGlyph(key);
			if (entry != null)
				result = entry.getMaxX();
		}
		return result;
	}

	@Override
	public BoundingBox newContext() {
		return this.font.getDefaultContext().getHeaderState().fontBBox;
	}

	public AffineMatrix getUnitsTable() {
		if (this.font.getDefaultContext().getHeaderState().fontMatrix != null)
			return this.font.getDefaultContext().getHeaderState().fontMatrix;
		else
			return FontState.IDENTITY_MATRIX;
	}

	// computed once from the matrix scale, with double-checked locking
	@Override
	public long getUnitsPerEm() {
		if (unitsPerEm == 0)
			synchronized (lock) {
				if (unitsPerEm == 0)
					unitsPerEm = (long) (1.0 / this.getUnitsTable().getA());
			}

		return unitsPerEm;
	}

	@Override
	public double usedCapacity() {
		return this.newContext().yMin;
	}

	@Override
	public double freeCapacity() {
		return this.newContext().yMax;
	}

	@Override
	final int indexOf(AbstractKey element) {
		// Keys that hold an int use that value as the index; other keys use their hash code.
		IntHolder2 holder = Types.tryCast(element, IntHolder2.class);
		if (holder != null)
			return Int32Helper.toInt32(holder.intValue());
		return element.hashCode();
	}

	private long unitsPerEm;
	private Object lock = new Object();
	private FontSet font;
}
