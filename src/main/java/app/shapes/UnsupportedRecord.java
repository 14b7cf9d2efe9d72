/*
 * Record with only a short value and a fixed type code; everything else is inherited from
 * ShortValue.
 */
package app.shapes;

import app.codec.fields.ShortValue;

public final class UnsupportedRecord extends ShortValue {

    @Override
    public final int getType()
    {
        return 298;
    }
}
