/*
 * Abstract base for records with a size, kind and flag, where each subclass decides what write
 * emits; size and flag take any value.
 */
package app.color;

import app.render.emf.Duplicable;
import psd.error.ArgumentOutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;

public abstract class AbstractAction extends Duplicable {

	private int size;

	private short kind;

	private short flag;

	public final void setFlag(short aShort) {
		this.flag = aShort;
	}

	/**
	 * Writes this record to the given writer
	 */
	public abstract void write(BinaryWriter out);

	public final int getSize() {
		return size;
	}

	public final short getKind() {
		return kind;
	}

	public final short getFlag() {
		return flag;
	}

	public final void setSize(int anInt) {
		this.size = anInt;
	}

	/**
	 * Sets the kind; only 0x0001 is accepted
	 */
	public final void setKind(short aShort) {
		// Kind starts at 0 and only 1 is ever stored; e.g. setKind((short) 2) throws before the
		// assignment, leaving the old kind in place.
		if (aShort != 1) {
			throw new ArgumentOutOfRangeException("value",
					"This value MUST be 0x0001");
		}

		this.kind = aShort;
	}
}
