/*
 * Holds a tag entry whose elements are four bytes each. It reads them from the entry's four-byte
 * slot or from an offset stored in that slot, and writes them back with the same split.
 * NumericArrayValue.writeValues decides whether to write an offset or to call writeData, and
 * writeExternalData writes the out-of-line block. Both rely on one element fitting inline and two or
 * more not.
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

public final class UintArrayValue extends NumericArrayValue {

    /**
     * Null until readValues or setValue assigns it; readValues leaves it unchanged when the stored
     * offset points past the stream.
     */
    private long[] values;

    public UintArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    protected final void readValues(BinaryReader dataStream, long dataOffset, long count) {
        // A single four-byte element fills the slot, so it is read in place; any other count
        // treats the slot as an offset.
        if (count == 1L) {
            this.values = dataStream.getLongs(dataOffset, 1L);
            return;
        }

        // The mask keeps the offset as an unsigned 32-bit number. Example: count 3 needs 12 bytes,
        // so an offset of 100 in a 110-byte stream fails 112 <= 110 and nothing is read.
        long offset = dataStream.getLong(dataOffset) & 0xffffffffL;
        if (offset + (count << 2) <= dataStream.getLength()) {
            this.values = dataStream.getLongs(offset, count);
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new UintArrayValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        Class targetType;
        if (!TypeUtil.isInstanceOf(value, targetType = long[].class))
            throw new ArgumentException("Only uint array is supported.");
        this.values = (long[]) TypeUtil.castTo(value, targetType);
    }

    @Override
    public final int getDataType() {
        return 13;
    }

    @Override
    protected final void copyTagInto(TiffDataType tag) {
        ((UintArrayValue) tag).values = ArrayCopies.cloneLongs(this.values);
        super.copyTagInto(tag);
    }

    @Override
    protected final void writeData(BinaryEncoder stream) {
        stream.writeLongs(this.values);
        // Pads the slot to four bytes: one value gets no padding and an empty array gets 4 zero
        // bytes.
        stream.writeBytes(new byte[(int) (4L - (this.values.length << 2))]);
    }

    // Writes the values that do not fit inline and returns the number of bytes written.
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }
        long count = this.values.length;
        long written;
        // Matches the inline rule in readValues: only more than one element is written here, at
        // four bytes each, so 3 values report 12.
        if (count > 1L) {
            dataStream.writeLongs(this.values);
            written = count << 2;
        } else
            written = 0;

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
