/*
 * Image resource with id 1069 that writes a 16-bit count followed by that many 32-bit integers.
 * The count and the array are set separately, and writeBody reads only the first count entries.
 */
package app.format.values;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.ImageResource;
import app.geometry.ByteConverter;

public final class IntArrayValue extends ImageResource {
    private short count;
    private int[] values;

    public IntArrayValue() {
        this.setId((short) 1069);
    }

    @Override
    public final int dataLength() {
        // Two bytes for the count plus four per integer; a count of 3 gives (3 << 2) + 2 = 14.
        return (this.count << 2) + 2;
    }

    public final void setValues(int[] iArr) {
        this.values = iArr;
    }

    public final void setCount(short s) {
        this.count = s;
    }

    public final short getCount() {
        return this.count;
    }

    public final int[] getValues() {
        return this.values;
    }

    @Override
    protected final void writeBody(SubStream SubStream) {
        short s = this.count;
        SubStream.writeAll(ByteConverter.shortToBytes(s));
        int[] iArr = this.values;
        // The loop runs on count, not on the array length, so values must hold at least count
        // entries or the indexing throws.
        for (int i = 0; i < s; i++) {
            SubStream.writeAll(ByteConverter.intToBytes(iArr[i]));
        }
    }
}
