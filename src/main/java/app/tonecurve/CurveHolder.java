/*
 * Base for tags that hold three arrays of curve functions and two cached lookup objects, each
 * built on first request and then reused. The byte sizes and the useSizeA flag set the length of
 * each array. They are protected and have no setters here, so subclasses assign them before any
 * ensure method runs. The plain getters return the cached value, which stays null until the
 * matching get or ensure call.
 */
package app.tonecurve;

import app.color.clut.Clut;
import app.color.clut.ColorMatrix;

public abstract class CurveHolder extends TagBase {
	protected boolean useSizeA = true;

	protected byte sizeA = (byte) 0x0, sizeB = (byte) 0x0;

	private CurveFunction[] inputsA = null, inputsB = null, outputs = null;

	private Clut curveCache = null;

	private ColorMatrix lutCache = null;

	/**
	 * Built once from the current sizes and the first call's sizeLow and sizeHigh; later calls
	 * return that same object whatever arguments they pass.
	 */
	public Clut getCurve(final byte sizeLow, final byte sizeHigh) {
		Clut c = this.curveCache;
		if (c == null) {
			c = Clut.create(this.sizeA, this.sizeB, sizeLow, sizeHigh);
			this.curveCache = c;
		}
		return c;
	}

	public CurveFunction[] ensureOutputs() {
		CurveFunction[] r = this.outputs;
		if (r == null) {
			// For example, useSizeA true with sizeA 3 gives three empty slots for callers to fill.
			r = new CurveFunction[this.useSizeA ? this.sizeA : this.sizeB];
			this.outputs = r;
		}
		return r;
	}

	public byte getSizeB() {
		return this.sizeB;
	}

	public void applyRange(final long rawSizeA, final long rawSizeB) {
	}

	public ColorMatrix getLut(final float[] inputMatrix) {
		ColorMatrix m = this.lutCache;
		if (m == null) {
			m = new ColorMatrix(inputMatrix);
			this.lutCache = m;
		}
		return m;
	}

	public ColorMatrix getLutCache() {
		return this.lutCache;
	}

	public CurveFunction[] getInputsA() {
		return this.inputsA;
	}

	public CurveFunction[] getInputsB() {
		return this.inputsB;
	}

	public boolean isUseSizeA() {
		return this.useSizeA;
	}

	public boolean isSpecial() {
		return false;
	}

	public Clut getCurveCache() {
		return this.curveCache;
	}

	public byte getSizeA() {
		return this.sizeA;
	}

	public CurveFunction[] getOutputs() {
		return this.outputs;
	}

	public CurveFunction[] ensureInputsA() {
		CurveFunction[] r = this.inputsA;
		if (r == null) {
			r = new CurveFunction[(!this.useSizeA) ? this.sizeA : this.sizeB];
			this.inputsA = r;
		}
		return r;
	}

	public CurveFunction[] ensureInputsB() {
		CurveFunction[] r = this.inputsB;
		if (r == null) {
			r = new CurveFunction[this.useSizeA ? this.sizeA : this.sizeB];
			this.inputsB = r;
		}
		return r;
	}
}
