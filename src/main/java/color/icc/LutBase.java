/*
 * Holds the stages of a multi-channel transform (input curves, a matrix with its own curves, a
 * lookup table and output curves) and builds each stage lazily on first request, then returns the
 * same object on later calls. The channel counts must be set before any ensure or create call,
 * because every array is sized once from them and then cached. useInputChannels decides the
 * sizing: when true, input and matrix curves get inputChannels slots and output curves get
 * outputChannels; when false the two counts swap. onTagChanged is an empty hook that subclasses
 * override.
 */
package color.icc;

import psd.error.NotSupportedException;

abstract class LutBase extends TagType {

	protected boolean useInputChannels = true;

	protected byte inputChannels = 0;

	protected byte outputChannels = 0;

	private ToneCurve2[] outputCurves = null;

	private MacroblockInfo clut = null;

	protected ToneCurve2[] matrixCurves = null;

	private Matrix3 matrix = null;

	protected ToneCurve2[] inputCurves = null;

	public final ToneCurve2[] getInputCurves() {
		return this.inputCurves;
	}

	public final boolean isInputEnabled() {
		return this.useInputChannels;
	}

	public boolean isEnabled() {
		return false;
	}

	/**
	 * Once a matrix exists, later calls ignore the values passed in and return the first matrix.
	 */
	public final Matrix3 createMatrix(float[] values) {
		if (this.matrix == null) {
			this.matrix = new Matrix3(values);
		}
		return this.matrix;
	}

	public final ToneCurve2[] ensureInputCurves() {
		if (this.inputCurves == null) {
			// For example, with 3 input and 4 output channels this array has 3 slots when input
			// sizing is on and 4 when it is off; ensureOutputCurves gets the opposite count.
			this.inputCurves = new ToneCurve2[(isInputEnabled()) ? this.inputChannels : this.outputChannels];
		}
		return this.inputCurves;
	}

	public final MacroblockInfo createClut(byte gridPoints, byte precision) {
		if (this.clut == null) {
			// The table type depends only on the input channel count, so the counts must already
			// be read. Any count other than 3 or 4, including the default 0, throws.
			switch (this.inputChannels) {
				case 3:
					this.clut = new MacroblockInfo(this.inputChannels, this.outputChannels, gridPoints, precision);
					break;
				case 4:
					this.clut = new QuadClutTransform(this.inputChannels, this.outputChannels, gridPoints, precision);
					break;
				default:
					throw new NotSupportedException("Only 3D and 4D CLUT are supported");
			}
		}
		return this.clut;
	}

	public final byte getOutputChannels() {
		return this.outputChannels;
	}

	public final MacroblockInfo getClut() {
		return this.clut;
	}

	public final ToneCurve2[] getOutputCurves() {
		return this.outputCurves;
	}

	public final ToneCurve2[] ensureMatrixCurves() {
		if (this.matrixCurves == null) {
			this.matrixCurves = new ToneCurve2[(isInputEnabled()) ? this.inputChannels : this.outputChannels];
		}
		return this.matrixCurves;
	}

	public final Matrix3 getMatrix() {
		return this.matrix;
	}

	public final ToneCurve2[] ensureOutputCurves() {
		if (this.outputCurves == null) {
			this.outputCurves = new ToneCurve2[(!isInputEnabled()) ? this.inputChannels : this.outputChannels];
		}
		return this.outputCurves;
	}

	public final ToneCurve2[] getMatrixCurves() {
		return this.matrixCurves;
	}

	public void onTagChanged(int signature, int size) {
	}

}
