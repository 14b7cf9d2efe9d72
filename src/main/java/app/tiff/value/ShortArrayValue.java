/*
 * Holds a tag value as a short array, 2 bytes per element. Up to two shorts are read and written
 * in place in the four-byte value field. Longer arrays are read from the offset that the field
 * holds and are appended to a separate data stream by writeExternalData, which returns their byte count.
 * readValues checks the offset and count against the source length before it follows the offset.
 * copyTagInto gives the duplicate made by createEmpty an array from ArrayCopies before the base
 * class copies its own state.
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

public final class ShortArrayValue extends NumericArrayValue {

    private short[] data;

    public ShortArrayValue(int info) {
        super(info);
    }

    @Override
    public final Object getValue() {
        return data;
    }

    @Override
    protected final void readValues(BinaryReader src, long typeSize, long count) {
        // Up to 2 shorts are stored inline; otherwise the field holds an offset to the data.
        if (count <= 2) {
            data = src.getShorts(typeSize, count);
        } else {
            long offset = src.getLong(typeSize);
            // The shift by 1 turns remaining bytes into a short count. For example, 10 bytes after
            // the offset allow at most 5. When the check fails, data is not assigned.
            if (offset >= 0 && count >= 0 && count <= (src.getLength() - offset) >> 1) {
                data = src.getShorts(offset, count);
            }
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new ShortArrayValue(getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (!TypeUtil.isInstance(value, short[].class)) {
            throw new ArgumentException("Only signed short array is supported.");
        }

        data = TypeUtil.castTo(value, short[].class);
    }

    @Override
    public final int getDataType() {
        return 8;
    }

    @Override
    protected final void copyTagInto(TiffDataType destination) {
        ((ShortArrayValue) destination).data = ArrayCopies.cloneShorts(this.data);

        super.copyTagInto(destination);
    }

    @Override
    protected final void writeData(BinaryEncoder destination) {
        destination.writeShorts(this.data);
        // Pad the inline value to 4 bytes.
        byte[] buffer = new byte[(int) (4 - (ObjectArray.wrapVector(this.data).getLongLength() << 1))];
        destination.writeBytes(buffer);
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
        // The length is read directly, so data must be set before this call.
        long count = this.data.length;
        // Only three or more shorts exceed the 4-byte field. For example, 3 shorts are written and
        // 6 is returned.
        if (count > 2) {
            short[] tmp = this.data;

            dataStream.writeShorts(tmp);
            ret = count << 1;
        }
        return ret;
    }

    @Override
    public final long getElementSize() {
        return 2;
    }

    @Override
    public final ObjectArray getArrayValue() {
        return ObjectArray.wrapVector(data);
    }

}
