/*
 * Holds a tag entry of two-byte unsigned elements, kept as ints, which hold the full 0 to 65535
 * range. Up to two elements share the entry's four-byte slot and larger arrays are stored at an
 * offset. readValues, writeData and writeExternalData all use that two-element limit, which agrees with
 * getLength and the element size of 2. getShortValues and setShortValues reach the same array
 * without the type check in setValue.
 */
package app.tiff.value;

import image.jpeg.TiffDataType;
import app.geometry.ArrayCopies;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.array2.ObjectArray;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;

public final class UshortArrayValue extends NumericArrayValue {

    private int[] values;

    public UshortArrayValue(int tagId) {
        super(tagId);
    }

    public final int[] getShortValues() {
        return this.values;
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValues(BinaryReader dataStream, long dataOffset, long count) {
        // Two shorts fill the four-byte slot, so one or two elements are read in place.
        if (count <= 2) {
            this.values = dataStream.getUnsignedShorts(dataOffset, count);
            return;
        }

        // The slot holds an offset. For example, 5 values need 10 bytes, so they are read only if
        // offset + 10 stays within the stream.
        long offset = dataStream.getLong(dataOffset);
        if (offset + (count << 1) <= dataStream.getLength())
            this.values = dataStream.getUnsignedShorts(offset, count);
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new UshortArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        Class targetType;
        if (!TypeUtil.isInstanceOf(value, targetType = int[].class))
            throw new ArgumentException("Only ushort array is supported.");

        this.values = (int[]) TypeUtil.castTo(value, targetType);
    }

    @Override
    public final int getDataType() {
        return 3;
    }

    @Override
    protected final void copyTagInto(TiffDataType tag) {
        ((UshortArrayValue) tag).values = ArrayCopies.cloneInts(this.values);
        super.copyTagInto(tag);
    }

    @Override
    protected final void writeData(BinaryEncoder stream) {
        stream.writeInts(this.values);
        // Pads the slot: one value gets 2 zero bytes, two values get none.
        stream.writeBytes(new byte[(int) (4L - ObjectArray.wrapVector(this.values).getLongLength() * 2L)]);
    }

    public final void setShortValues(int[] value) {
        this.values = value;
    }

    // Writes the values that do not fit inline and returns the number of bytes written.
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long written;
        long count = this.values.length;
        // Three or more values do not fit the slot, so they are written here at two bytes each; 3
        // values give 6.
        if (count > 2L) {
            dataStream.writeInts(this.values);
            written = count << 1;
        } else written = 0L;

        return written;
    }

    @Override
    public final long getElementSize() {
        return 2L;
    }

    @Override
    public final ObjectArray getArrayValue() {
        return ObjectArray.wrapVector(this.values);
    }
}
