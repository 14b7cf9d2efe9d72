/*
 * Reads a lookup-table tag with a fixed layout: signature, four skipped bytes, sizeA and sizeB, an
 * input-bit byte, one skipped byte, a nine-value matrix, two entry counts, then output curves, a
 * table and input curves. Subclasses change the entry count, value width and curve type. The
 * matrix is kept until reset passes it to getLut before the superclass reset runs.
 */
package app.tonecurve;

import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import css.values.ComponentLookup;

public class CurveSetTag extends CurveHolder {
    private float[] matrix;

    private void readCurveArray(CurveFunction[] pointerArray, IccDataReader  stream, int bits) {
        for(int i = 0; i < pointerArray.length; i++) {
            // Every slot gets a new curve from forTag with the same signature, filled with count
            // values.
            pointerArray[i] = (CurveFunction)TagBase.forTag(1668641398);
            pointerArray[i].setTable(readCurveValues(stream, bits));
        }
    }

    protected byte getCurveType() {
        return 1;
    }

    @Override
    public void readParams(IccDataReader  stream) {
        typeTag = ComponentLookup.toInt32(stream.readSwappedInt(), 10);
        checkCurveTag();
        stream.readSwappedInt();
        sizeA = stream.readByte();
        sizeB = stream.readByte();

        byte inputBit = stream.readByte();
        stream.readByte();
        matrix = stream.readS15Fixed16Array(9);

        // Both counts are taken before any curve data, matching the stream order; in this class
        // each is 256 and reads nothing.
        int clutBits = readEntryCount(stream);
        int inputBits = readEntryCount(stream);

        // Output curves, table, then input curves: this order follows the stream, so reordering
        // these calls would misread every later value.
        readCurveArray(ensureOutputs(), stream, clutBits);
        getCurve(inputBit, getCurveType()).readTable(stream);
        readCurveArray(ensureInputsA(), stream, inputBits);
    }

    @Override
    public void applyRange(long x, long y) {
        getLut(matrix);
        super.applyRange(x, y);
    }

    protected float[] readCurveValues(IccDataReader  stream, int bits) {
        return stream.readNormalizedBytes(ComponentLookup.toInt32(bits, 8));
    }

    protected void checkCurveTag() {
        if (typeTag != 1835430961)
            throw new DecodeException();
    }

    protected int readEntryCount(IccDataReader  stream) {
        return 256;
    }
}
