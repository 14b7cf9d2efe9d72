/*
 * Abstract base for records with a size, planes and bit count, where each subclass decides what
 * write emits; size and bit count take any value.
 */
package app.color;

import app.render.emf.Duplicable;
import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public abstract class AbstractAction extends Duplicable {

	private int size;

	private short planes;

	private short bitCount;

	public final void setBitCount(short aShort) {
		this.bitCount = aShort;
	}

	/**
	 * Writes this record to the given writer
	 */
	public abstract void write(BinaryWriter out);

	public final int getSize() {
		return size;
	}

	public final short getPlanes() {
		return planes;
	}

	public final short getBitCount() {
		return bitCount;
	}

	public final void setSize(int anInt) {
		this.size = anInt;
	}

	/**
	 * Sets the planes; only 0x0001 is accepted
	 */
	public final void setPlanes(short aShort) {
		// Planes starts at 0 and only 1 is ever stored; e.g. setPlanes((short) 2) throws before the
		// assignment, leaving the old planes in place.
		if (aShort != 1) {
			throw new ArgumentOutOfRangeException("value",
					"This value MUST be 0x0001");
		}

		this.planes = aShort;
	}
}
