/*
 * Reads a curve, matrix and lookup-table element in a fixed order: the signature, the channel
 * counts, the grid size, nine matrix floats, the input curves, the lookup-table header and then
 * the output curves. Subclasses change the entry count, the table format, the precision or the
 * accepted signature through the protected hooks. onTagChanged either moves the input curves into
 * the matrix stage or resets the stored matrix values.
 */
package color.icc;

import app.arrays.TypeUtil;

class Lut8Tag extends LutBase {

	private float[] matrixValues;

	/**
	 * Each slot gets a new curve made by forSignature and filled with a table of size entries from
	 * the stream.
	 */
	private void readCurves(ToneCurve2[] values, BinaryReader stream, int size) {
		for (byte index = 0; TypeUtil.toUnsigned(index, 6) < values.length; index++) {
			values[TypeUtil.toUnsigned(index, 6)] = (ToneCurve2) TagType.forSignature(1668641398);
			values[TypeUtil.toUnsigned(index, 6)].setTable(this.readTable(stream, size));
		}
	}

	protected int getMaxEntries(BinaryReader stream) {
		return 256;
	}

	@Override
	public final void onTagChanged(int signature, int size) {
		if (signature == 1482250784) {
			// This runs only while neither matrix curves nor a matrix exist, so the move happens
			// at most once. Clearing inputCurves leaves the curves in the matrix stage only.
			if ((this.matrixCurves == null) && (this.getMatrix() == null)) {
				this.matrixCurves = this.inputCurves;
				this.inputCurves = null;
				this.createMatrix(this.matrixValues);
			}
		} else {
			// Replaces the read values with a diagonal matrix that has one small scale on the
			// diagonal and zeros elsewhere. read must run first, because it assigns matrixValues.
			this.matrixValues[8] = 0.000015258789F;
			this.matrixValues[4] = 0.000015258789F;
			this.matrixValues[0] = 0.000015258789F;
			this.matrixValues[7] = 0.0F;
			this.matrixValues[6] = 0.0F;
			this.matrixValues[5] = 0.0F;
			this.matrixValues[3] = 0.0F;
			this.matrixValues[2] = 0.0F;
			this.matrixValues[1] = 0.0F;
		}
		super.onTagChanged(signature, size);
	}

	@Override
	public final void read(BinaryReader stream) {
		signature = TypeUtil.toUnsigned(stream.readUint32(), 10);
		this.checkHeader();
		stream.readUint32();
		this.inputChannels = stream.readByte();
		this.outputChannels = stream.readByte();
		var gridPoints = stream.readByte();
		stream.readByte();
		this.matrixValues = stream.readS15Fixed16Array(9);
		// Both counts come from the same hook, which is called once for input and once for output,
		// so they are equal unless a subclass reads them from the stream.
		var inputCurves = this.getMaxEntries(stream);
		var outputCurves = this.getMaxEntries(stream);
		this.readCurves(this.ensureInputCurves(), stream, inputCurves);
		// The lookup table is created between the two curve sets, so its data is read from the
		// stream at exactly this point; its grid and precision come from the header above.
		this.createClut(gridPoints, this.getPrecision()).readData(stream);
		this.readCurves(this.ensureOutputCurves(), stream, outputCurves);
	}

	protected float[] readTable(BinaryReader stream, int size) {
		return stream.readUint8NormalizedArray(TypeUtil.toUnsigned(size, 8));
	}

	protected byte getPrecision() {
		return (byte)1;
	}

	protected void checkHeader() {
		if (signature != 1835430961) {
			throw new AmbiguousMemberException();
		}
	}

}
