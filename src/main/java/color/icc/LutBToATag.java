/*
 * Reads a lookup-table element whose stages are found through five offsets after the header: input
 * curves, a 12-value matrix, matrix curves, a lookup table and output curves. Each offset counts
 * from the element's start, and a zero offset skips its stage. Subclasses change the accepted
 * signature through checkSignature.
 */
package color.icc;

import app.arrays.TypeUtil;
import psd.error.NotSupportedException;

class LutBToATag extends LutBase {
	/**
	 * Peeks at the signature and rewinds, because the curve's own read expects to consume the
	 * signature itself. Any type other than the two curve kinds throws.
	 */
	private static void readTags(ToneCurve2[] curves, BinaryReader reader) {
		for (int i = 0; i < curves.length; ++i) {
			long pos = reader.getPosition();
			int signature = TypeUtil.toInt(reader.readUint32(), 10);
			reader.setPosition(pos);
			if (signature == 1668641398 || signature == 1885434465) {
				curves[i] = (ToneCurve2) TagType.forSignature(signature);
				curves[i].read(reader);
			} else {
				throw new NotSupportedException("Only CurveType and ParametricCurveType tags can be here");
			}
		}
	}

	@Override
	public final void read(BinaryReader reader) {
		// The stage offsets are relative to this position.
		long start = reader.getPosition();
		signature = TypeUtil.toInt(reader.readUint32(), 10);
		checkSignature();
		reader.readUint32();
		inputChannels = reader.readByte();
		outputChannels = reader.readByte();
		reader.readUint16();
		long[] offsets = reader.readUint32Array(5);
		if (offsets[0] != 0x00000000) {
			reader.setPosition((offsets[0] & 0xFFFFFFFFL) + start);
			ToneCurve2[] inputCurves = ensureInputCurves();
			LutBToATag.readTags(inputCurves, reader);
		}
		if (offsets[1] != 0x00000000) {
			reader.setPosition((offsets[1] & 0xFFFFFFFFL) + start);
			createMatrix(reader.readS15Fixed16Array(12));
		}
		if (offsets[2] != 0x00000000) {
			reader.setPosition((offsets[2] & 0xFFFFFFFFL) + start);
			ToneCurve2[] matrixCurves = ensureMatrixCurves();
			LutBToATag.readTags(matrixCurves, reader);
		}
		if (offsets[3] != 0x00000000) {
			reader.setPosition((offsets[3] & 0xFFFFFFFFL) + start);
			// The channel counts are already read at this point, since createClut picks the table
			// type from inputChannels.
			createClut((byte) 0, (byte) 0).readHeader(reader);
		}
		if (offsets[4] != 0x00000000) {
			reader.setPosition(start + (offsets[4] & 0xFFFFFFFFL));
			ToneCurve2[] outputCurves = ensureOutputCurves();
			LutBToATag.readTags(outputCurves, reader);
		}
	}

	protected void checkSignature() {
		// 'mBA '
		if (signature != 1833058592) {
			throw new AmbiguousMemberException();
		}
	}
}
