/*
 * Reads nine signed fixed-point values, a 3x3 matrix in row order as read, after the signature
 * check and four discarded bytes.
 */
package app.tonecurve;

import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import css.values.ComponentLookup;

public class MatrixTag extends TagBase {
    private float[] values;

    public MatrixTag() {
        // This array is replaced by the one readParams gets from the reader.
        values = new float[9];
    }

    protected final void checkMatrixTag() {
        if (typeTag != 1936077618)
            throw new DecodeException();
    }

    @Override
    public void readParams(IccDataReader  stream) {
        typeTag = ComponentLookup.toInt32(stream.readSwappedInt(), 10);
        checkMatrixTag();
        stream.readSwappedInt();
        values = stream.readS15Fixed16Array(9);
    }
}
