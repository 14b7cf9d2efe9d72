/*
 * Holds a tag value as a long array, reported as 4 bytes per element. A single value is read and
 * written in place in the four-byte value field. Longer arrays are read from the offset that the
 * field holds and are appended to a separate data stream by writeExternalData. setData and getData store
 * and return the array itself, so the caller and this value share one array. copyTagInto instead
 * gives the duplicate made by createEmpty an array from ArrayCopies.
 */
package app.tiff.value;

import app.geometry.ArrayCopies;
import app.array2.ObjectArray;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import image.jpeg.TiffDataType;

public final class UnsignedIntArrayValue extends NumericArrayValue {

    private long[] data;

    public UnsignedIntArrayValue(int info) {
        super(info);
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to it show through
     * here.
     */
    public final void setData(long[] src) {
        this.data = src;
    }

    @Override
    public final Object getValue() {
        return data;
    }

    @Override
    protected final void readValues(BinaryReader src, long typeSize, long count) {
        // A single value is stored inline; otherwise the field holds an offset to the data.
        if (count == 1) {
            data = src.getLongs(typeSize, 1);
        } else {
            long offset = src.getLong(typeSize);
            // The shift by 2 matches getElementSize. For example, 40 bytes after the offset allow
            // up to 10 values.
            if (offset >= 0 && count >= 0 && count <= (src.getLength() - offset) >> 2) {
                data = src.getLongs(offset, count);
            }
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new UnsignedIntArrayValue(getTagId());
    }

    @Override
    public final void setValue(Object src) {
        if (TypeUtil.isInstance(src, long[].class) == false) {
            throw new ArgumentException("Only uint array is supported.");
        }

        data = TypeUtil.castTo(src, long[].class);
    }

    @Override
    public final int getDataType() {
        return 4;
    }

    @Override
    protected final void copyTagInto(TiffDataType destination) {
        ((UnsignedIntArrayValue) destination).data = ArrayCopies.cloneLongs(this.data);

        super.copyTagInto(destination);
    }

    @Override
    protected final void writeData(BinaryEncoder destination) {
        destination.writeLongs(this.data);

        // Pad the inline value to 4 bytes.
        byte[] buffer = new byte[4 - (data.length << 2)];
        destination.writeBytes(buffer);
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final long[] getData() {
        return data;
    }

    /**
     * Writes the data that does not fit inline and returns the number of bytes written.
     */
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long ret = 0;
        long[] tmp = this.data;
        // The length is read directly, so data must be set before this call.
        long count = tmp.length;
        if (count > 1) {
            dataStream.writeLongs(tmp);
            // The result is four bytes per value, so 5 values return 20.
            ret = count << 2;
        }
        return ret;
    }

    @Override
    public final long getElementSize() {
        return 4;
    }

    @Override
    public final ObjectArray getArrayValue() {
        return ObjectArray.wrapVector(data);
    }
}
