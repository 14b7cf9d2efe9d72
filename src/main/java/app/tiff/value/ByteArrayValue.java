/*
 * Holds a tag value as a byte array. readValues takes it either straight from the four-byte value
 * field or from an offset that the field holds. Writing is split in two: writeData pads an array
 * of up to four bytes into the field, and writeExternalData appends longer arrays to a separate data
 * stream. writeExternalData reports how many bytes it added, which is 0 for arrays that fit inline.
 * copyTagInto fills a duplicate made by createEmpty with an array from ArrayCopies before the base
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

public final class ByteArrayValue extends NumericArrayValue {

    /**
     * Null until readValues or setValue assigns it. readValues leaves it unassigned when the offset
     * check fails.
     */
    private byte[] data;

    public ByteArrayValue(int info) {
        super(info);
    }

    @Override
    public final Object getValue() {
        return data;
    }

    @Override
    protected final void readValues(BinaryReader src, long typeSize, long count) {
        // Up to 4 bytes are stored inline; otherwise the field holds an offset to the data.
        if (count <= 4) {
            data = src.readBytes(typeSize, count);
        } else {
            long offset = src.getLong(typeSize);
            // Rejects a negative offset and a count that runs past the end of the source. For
            // example, with length 100 and offset 90, at most 10 bytes are accepted. When the
            // check fails, data is not assigned.
            if (offset >= 0 && count <= src.getLength() - offset) {
                data = src.readBytes(offset, count);
            }
        }
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new ByteArrayValue(getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (!TypeUtil.isInstance(value, byte[].class)) {
            throw new ArgumentException("Only byte array is supported.");
        }

        data = TypeUtil.castTo(value, byte[].class);
    }

    @Override
    public final int getDataType() {
        return 1;
    }

    @Override
    protected final void copyTagInto(TiffDataType destination) {
        ((ByteArrayValue) destination).data = ArrayCopies.cloneBytes(this.data);
        super.copyTagInto(destination);
    }

    @Override
    protected final void writeData(BinaryEncoder destination) {
        destination.writeBytes(data);

        // Pad the inline value to 4 bytes.
        byte[] buffer = new byte[4 - data.length];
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
        long length = 0;
        long count = this.data.length;
        // Only arrays longer than the 4-byte field go to the data stream. For example, 10 bytes
        // are written and 10 is returned, while 4 bytes write nothing and return 0.
        if (count > 4) {
            byte[] data = this.data;

            dataStream.writeBytes(data);
            length = count;
        }
        return length;
    }

    @Override
    public final long getElementSize() {
        return 1;
    }

    @Override
    public final ObjectArray getArrayValue() {
        return ObjectArray.wrapVector(data);
    }

}
