/*
 * Holds a tag entry of four-byte signed elements. One element is read from the entry's slot and
 * more from an offset stored there. writeData handles the single inline element through
 * NumericArrayValue.writeValues, and writeExternalData writes larger arrays with writeIntsPacked.
 * readValues, writeData and writeExternalData all use the same one-element inline limit.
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

public final class SintArrayValue extends NumericArrayValue {

    private int[] values;

    public SintArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValues(BinaryReader dataStream, long dataOffset, long count) {
        // One four-byte value fills the slot; any other count reads the slot as an offset.
        if (count == 1L) {
            this.values = dataStream.getInts(dataOffset, 1L);
            return;
        }

        long offset = dataStream.getLong(dataOffset);
        // Needs count * 4 bytes after the offset. For example, 3 values at offset 96 in a 100-byte
        // stream fail 108 <= 100, and values is left unchanged.
        if (offset + (count << 2) <= dataStream.getLength()) {
            this.values = dataStream.getInts(offset, count);
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new SintArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        Class targetType;
        if (!TypeUtil.isInstanceOf(value, targetType = int[].class))
            throw new ArgumentException("Only signed integer array is supported.");

        this.values = (int[]) TypeUtil.castTo(value, targetType);
    }

    @Override
    public final int getDataType() {
        return 9;
    }

    @Override
    protected final void copyTagInto(TiffDataType tag) {
        ((SintArrayValue) tag).values = ArrayCopies.copyInts(this.values);
        super.copyTagInto(tag);
    }

    @Override
    protected final void writeData(BinaryEncoder stream) {
        stream.writeIntsPacked(this.values);
        // Pads to four bytes: one value gets no padding and an empty array gets 4 zero bytes.
        stream.writeBytes(new byte[(int) (4L - ObjectArray.wrapVector(this.values).getLongLength() * 4L)]);
    }

    // Writes the values that do not fit inline and returns the number of bytes written.
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long written;
        long count = this.values.length;
        // Two or more values are written here at four bytes each; 2 values give 8.
        if (count > 1L) {
            dataStream.writeIntsPacked(this.values);
            written = count * 4L;
        } else written = 0L;

        return written;
    }

    @Override
    public final long getElementSize() {
        return 4L;
    }

    @Override
    public final ObjectArray getArrayValue() {
        return ObjectArray.wrapVector(this.values);
    }
}
