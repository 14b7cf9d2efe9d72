/*
 * An EmptyValue whose getType always reports type 0.
 */
package app.imaging.formats.vector.metafile.wmf.header;

import app.codec.fields.EmptyValue;

public final class EmptyRecord extends EmptyValue {

    @Override
    public final int getType() {
        return 0;
    }

}
