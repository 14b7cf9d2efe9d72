/*
 * toString returns a fixed text built only from constant pieces and reads no fields.
 */
package app.text.segment;

import app.arrays.StringHelper;

public class SegmentRange {
    @Override
    public String toString() {
        return StringHelper.concatAll("from=", null, ", to=") + null;
    }
}
