/*
 * Holds a tag value as a float array, 4 bytes per element. A single float is read and written in
 * place in the four-byte value field. Longer arrays are read from the offset that the field holds
 * and are appended to a separate data stream by writeExternalData, which returns their size in bytes.
 * readValues checks the offset and count against the source length before it reads. copyTagInto
 * gives the duplicate made by createEmpty an array from ArrayCopies before the base class copies
 * its own state.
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

public final class FloatArrayValue extends NumericArrayValue {

    private float[] data;

    public FloatArrayValue(int info) {
        super(info);
    }

    @Override
    public final Object getValue() {
        return data;
    }

    @Override
    protected final void readValues(BinaryReader src, long typeSize, long count) {
        // A single float is stored inline; otherwise the field holds an offset to the data.
        if (count == 1) {
            data = src.getFloats(typeSize, 1);
        } else {
            long offset = src.getLong(typeSize);
            // The shift by 2 turns the bytes remaining after the offset into a float count. For
            // example, 100 bytes left allow at most 25 floats. When the check fails, data is not
            // assigned.
            if (offset >= 0 && count >= 0 && count <= (src.getLength() - offset) >> 2) {
                data = src.getFloats(offset, count);
            }
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new FloatArrayValue(getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (!TypeUtil.isInstance(value, float[].class)) {
            throw new ArgumentException("Only float array is supported.");
        }

        data = TypeUtil.castTo(value, float[].class);
    }

    @Override
    public final int getDataType() {
        return 11;
    }

    @Override
    protected final void copyTagInto(TiffDataType destination) {
        ((FloatArrayValue) destination).data = ArrayCopies.cloneFloats(this.data);
        super.copyTagInto(destination);
    }

    @Override
    protected final void writeData(BinaryEncoder destination) {
        destination.writeFloats(this.data);

        // Pad the inline value to 4 bytes.
        byte[] buffer = new byte[4 - (this.data.length << 2)];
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
        // A null array counts as 0 elements, so nothing is written and 0 is returned.
        long count = data != null ? data.length : 0;
        if (count > 1) {
            float[] tmp = data;

            dataStream.writeFloats(tmp);
            // Each float takes four bytes, so 3 floats return 12.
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
