/*
 * CurveSetTag variant with wider entries: the two entry counts come from the stream as unsigned
 * shorts instead of the fixed 256, curve values are read as 16-bit fixed-point numbers, and the
 * curve type passed to getCurve is 2 instead of 1.
 */
package app.tonecurve;

import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import css.values.ComponentLookup;

public class LinearCurveTag extends CurveSetTag {
    @Override
    protected final byte getCurveType() {
        return 2;
    }

    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    protected final float[] readCurveValues(IccDataReader  stream, int count) {
        return stream.readU16Fixed16Array(ComponentLookup.toInt32(count, 8));
    }

    @Override
    protected final void checkCurveTag() {
        if (typeTag != 1835430962)
            throw new DecodeException();
    }

    @Override
    protected final int readEntryCount(IccDataReader  stream) {
        return stream.readUnsignedShort();
    }
}
