/*
 * Holds a tag value as an array of ShortRational pairs, 8 bytes each. Because each element is
 * wider than the four-byte value field, reading always goes through the offset that the field
 * holds. writing always goes through writeExternalData into a separate data stream, and writeData
 * refuses. writeExternalData never writes fewer than one element. A duplicate made by createEmpty
 * receives a new array in copyTagInto, but that array holds the same element objects as the
 * source.
 */
package app.tiff.value;

import app.array2.ObjectArray;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.arrays.TypeUtil;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import image.jpeg.ShortRational;
import image.jpeg.TiffDataType;

public final class SignedRationalArrayValue extends NumericArrayValue {

    private ShortRational[] data;

    public SignedRationalArrayValue(int info) {
        super(info);
    }

    @Override
    public final Object getValue() {
        return data;
    }

    @Override
    protected final void readValues(BinaryReader reader, long typeSize, long count) {
        // There is no inline case here; the field is always read as an offset.
        long offset = reader.getLong(typeSize);

        // The shift by 3 counts 8-byte pairs. For example, 80 bytes after the offset allow at most
        // 10 pairs.
        if (offset >= 0 && count >= 0 && count <= (reader.getLength() - offset) >> 3) {
            this.data = reader.getIntPairs(offset, count);
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new SignedRationalArrayValue(getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (!TypeUtil.isInstance(value, ShortRational[].class)) {
            throw new ArgumentException("Only TiffSRational array is supported.");
        }

        data = TypeUtil.castTo(value, ShortRational[].class);
    }

    @Override
    public final int getDataType() {
        return 10;
    }

    @Override
    protected final void copyTagInto(TiffDataType destination) {
        SignedRationalArrayValue tmp = (SignedRationalArrayValue) destination;

        ShortRational[] data = this.data;
        // The loop copies the array slot by slot. The clone holds the same ShortRational objects
        // as the source rather than new ones, and a null source stays null.
        ShortRational[] clone = null;
        if (data != null) {
            clone = new ShortRational[data.length];
            for (int i = 0; i < data.length; i++) {
                clone[i] = data[i];
            }
        }
        tmp.data = clone;
        super.copyTagInto(destination);
    }

    @Override
    protected final void writeData(BinaryEncoder destination) {
        throw new NotImplementedException("The tag value cannot fit 4 bytes.");
    }

    /**
     * Writes the values (at least one) and returns the number of bytes written.
     */
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        ShortRational[] tmp = this.data;
        // Missing or empty data is written as one default ShortRational, so at least 8 bytes are
        // always written and returned.
        if (tmp == null || tmp.length == 0) {
            tmp = new ShortRational[1];
            tmp[0] = new ShortRational();
        }

        dataStream.writeIntPairs(tmp);

        // The 8L keeps the multiplication in long arithmetic. For example, 3 values return 24.
        return tmp.length * 8L;
    }

    @Override
    public final long getElementSize() {
        return 8;
    }

    @Override
    public final ObjectArray getArrayValue() {
        return ObjectArray.wrapVector(data);
    }

}
