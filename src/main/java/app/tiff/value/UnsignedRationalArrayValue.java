/*
 * Holds a tag value as an array of Rational pairs, 8 bytes each. Because an element never fits the
 * four-byte value field, readValues always reads the offset stored there. writeData refuses, and
 * writeExternalData writes the pairs to a separate data stream, writing one default Rational when there
 * is no data. getData and setData share the array with the caller. copyTagInto gives the duplicate
 * a new array that holds the same Rational objects as the source.
 */
package app.tiff.value;

import app.array2.ObjectArray;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.arrays.TypeUtil;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import image.jpeg.Rational;
import image.jpeg.TiffDataType;

public final class UnsignedRationalArrayValue extends NumericArrayValue {

    private Rational[] data;

    public UnsignedRationalArrayValue(int info) {
        super(info);
    }

    /**
     * @return the data
     */
    public final Rational[] getData() {
        return data;
    }

    @Override
    public final Object getValue() {
        return data;
    }

    @Override
    protected final void readValues(BinaryReader src, long typeSize, long count) {
        // There is no inline case; the field is always an offset.
        long offset = src.getLong(typeSize);
        // The shift by 3 counts 8-byte pairs. For example, 48 bytes after the offset allow at most
        // 6. When the check fails, data is not assigned.
        if (offset >= 0 && count >= 0 && count <= (src.getLength() - offset) >> 3) {
            data = src.getRanges(offset, count);
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new UnsignedRationalArrayValue(getTagId());
    }

    @Override
    public final void setValue(Object src) {
        if (!TypeUtil.isInstance(src, Rational[].class)) {
            throw new ArgumentException("Only TiffRational array is supported.");
        }

        data = TypeUtil.castTo(src, Rational[].class);
    }

    @Override
    public final int getDataType() {
        return 5;
    }

    @Override
    protected final void copyTagInto(TiffDataType destination) {
        UnsignedRationalArrayValue tmp = (UnsignedRationalArrayValue) destination;

        Rational[] data = this.data;
        // The array is copied slot by slot, but the elements are the same Rational objects as in
        // the source. A null source gives a null copy.
        Rational[] clone = null;
        if (data != null) {
            clone = new Rational[data.length];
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
     * Keeps the caller's array reference without copying it.
     */
    public final void setData(Rational[] src) {
        this.data = src;
    }

    /**
     * Writes the values (at least one) and returns the number of bytes written.
     */
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long ret;
        Rational[] tmp = this.data;
        // A null or empty array is replaced by one default Rational, so at least 8 bytes are
        // always written.
        if (tmp == null || tmp.length == 0) {
            tmp = new Rational[1];
            tmp[0] = new Rational();
        }
        dataStream.writeLongPairs(tmp);
        // Casting to long before the shift keeps the result long. For example, 4 pairs return 32.
        ret = ((long) tmp.length) << 3;

        return ret;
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
