/*
 * Holds a tag value as a double array, 8 bytes per element. The array never fits the four-byte
 * value field, so readValues always follows the offset that the field holds. writeData refuses, and
 * writeExternalData writes the values to a separate data stream and returns their byte count. Missing or
 * empty data is still written as one zero value. copyTagInto gives the duplicate made by
 * createEmpty an array from ArrayCopies before the base class copies its own state.
 */
package app.tiff.value;

import app.geometry.ArrayCopies;
import app.array2.ObjectArray;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.arrays.TypeUtil;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;
import image.jpeg.TiffDataType;

public final class DoubleArrayValue extends NumericArrayValue {

    private double[] data;

    public DoubleArrayValue(int info) {
        super(info);
    }

    @Override
    public final Object getValue() {
        return data;
    }

    @Override
    protected final void readValues(BinaryReader src, long offset, long count) {
        // In this method the parameter named offset is the position the field is read from. The
        // local named typeSize holds the data offset read there, which is the reverse of how the
        // other value classes use these names.
        long typeSize = src.getLong(offset);

        // The shift by 3 turns remaining bytes into a double count. For example, 64 bytes after
        // the data offset allow 8 values. When the check fails, data is not assigned.
        if (typeSize >= 0 && count >= 0 && count <= (src.getLength() - typeSize) >> 3) {
            this.data = src.getDoubles(typeSize, count);
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new DoubleArrayValue(getTagId());
    }

    @Override
    public final void setValue(Object src) {
        if (!TypeUtil.isInstance(src, double[].class)) {
            throw new ArgumentException("Only double array is supported.");
        }

        data = TypeUtil.castTo(src, double[].class);
    }

    @Override
    public final int getDataType() {
        return 12;
    }

    @Override
    protected final void copyTagInto(TiffDataType destination) {
        ((DoubleArrayValue) destination).data = ArrayCopies.cloneDoubles(this.data);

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

        double[] tmp = this.data;
        // Missing or empty data becomes a single 0.0, so 8 bytes are always written.
        if (tmp == null || tmp.length == 0) {
            tmp = new double[1];
            tmp[0] = 0;
        }

        dataStream.writeDoubles(tmp);

        // The cast to long comes before the shift. For example, 2 values return 16.
        return ((long) tmp.length) << 3;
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
