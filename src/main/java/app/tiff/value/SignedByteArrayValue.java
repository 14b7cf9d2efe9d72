/*
 * Holds a tag entry of one-byte signed elements. Up to four are read from the entry's slot and
 * more from an offset stored in it. The inline case is written by writeData, called through
 * NumericArrayValue.writeValues, and the out-of-line block by writeExternalData. Both use one byte per
 * element, so their threshold agrees with getLength.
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

public final class SignedByteArrayValue extends NumericArrayValue {

    private byte[] values;

    public SignedByteArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValues(BinaryReader dataStream, long dataOffset, long count) {
        // Four one-byte elements fill the slot exactly, so up to four values are read in place
        // rather than a single one.
        if (count <= 4L) {
            this.values = dataStream.getBytes(dataOffset, count);
        } else {
            long offset = dataStream.getLong(dataOffset);
            // Bounds check: values stays as before if offset + count exceeds the stream length.
            if (offset + count <= dataStream.getLength()) {
                this.values = dataStream.getBytes(offset, count);
            }
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new SignedByteArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        Class targetType;
        if (!TypeUtil.isInstanceOf(value, targetType = byte[].class))
            throw new ArgumentException("Only signed byte array is supported.");
        this.values = (byte[]) TypeUtil.castTo(value, targetType);
    }

    @Override
    public final int getDataType() {
        return 6;
    }

    @Override
    protected final void copyTagInto(TiffDataType tag) {
        ((SignedByteArrayValue) tag).values = ArrayCopies.copyBytes(this.values);
        super.copyTagInto(tag);
    }

    @Override
    protected final void writeData(BinaryEncoder stream) {
        stream.writeRaw(this.values);
        // Fills the rest of the four-byte slot, e.g. two values get two zero bytes.
        stream.writeBytes(new byte[4 - this.values.length]);
    }

    // Writes the values that do not fit inline and returns the number of bytes written.
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long written;
        long count = this.values.length;
        // Same threshold as readValues: five or more bytes go to the external block, written raw,
        // and the count is returned as the byte size.
        if (count > 4L) {
            dataStream.writeRaw(this.values);
            written = count;
        } else written = 0L;

        return written;
    }

    @Override
    public final long getElementSize() {
        return 1L;
    }

    @Override
    public final ObjectArray getArrayValue() {
        return ObjectArray.wrapVector(this.values);
    }
}
