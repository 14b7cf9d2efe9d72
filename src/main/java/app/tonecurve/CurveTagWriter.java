/*
 * Reads a tag whose contents are not kept: after the signature check, the next eight bytes are
 * read and discarded.
 */
package app.tonecurve;

import chunk.DecodeException;
import color.icc.profile.IccDataReader;
import css.values.ComponentLookup;

final class CurveTagWriter extends TagBase {
    protected final void checkWriterTag() {
        if (typeTag != 1936287520)
            throw new DecodeException();
    }

    @Override
    public final void readParams(IccDataReader  stream) {
        typeTag = ComponentLookup.toInt32(stream.readSwappedInt(), 10);
        checkWriterTag();
        stream.readSwappedInt();
        stream.readBytes(4);
    }
}
