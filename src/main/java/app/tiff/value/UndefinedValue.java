/*
 * Stores a tag entry's raw bytes without interpreting them. Up to four bytes stay inside the
 * entry's slot and larger arrays go to an offset. readValues, getLength, writeExternalData and
 * writeValues all use the same four-byte threshold, so the slot gets an offset exactly when
 * writeExternalData emits the external block. setBytes stores the given array as is, while copyTagInto
 * passes it through cloneBytes.
 */
package app.tiff.value;

import image.jpeg.TiffDataType;
import app.geometry.ArrayCopies;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;

public final class UndefinedValue extends TiffDataType {

    private byte[] values;

    public UndefinedValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.values;
    }

    @Override
    public final long getCount() {
        long count;
        if (this.values != null)
            count = this.values.length & 0xffffffffL;
        else count = 0L;

        return count;
    }

    @Override
    protected final void readValues(BinaryReader dataStream, long dataOffset, long count) {
        // More than four bytes cannot fit the slot, so the slot holds an offset. Values stays
        // unchanged if offset plus count overruns the stream, e.g. offset 200 with count 10 in a
        // 205-byte stream.
        if (count > 4L) {
            long offset = dataStream.getLong(dataOffset);
            if (offset + count <= dataStream.getLength()) {
                this.values = dataStream.readBytes(offset, count);
            }
        } else this.values = dataStream.readBytes(dataOffset, count);
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new UndefinedValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        Class targetType;
        if (!TypeUtil.isInstanceOf(value, targetType = byte[].class))
            throw new ArgumentException("Only byte array is supported.");
        this.values = (byte[]) TypeUtil.castTo(value, targetType);
    }

    @Override
    public final int getDataType() {
        return 7;
    }

    @Override
    protected final void copyTagInto(TiffDataType tag) {
        ((UndefinedValue) tag).values = ArrayCopies.cloneBytes(this.values);
        super.copyTagInto(tag);
    }

    // Writes the bytes that do not fit inline and returns the number of bytes written.
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long written;
        long count = this.values.length;
        if (count > 4L) {
            dataStream.writeBytes(this.values);
            written = count;
        } else
            written = 0L;

        return written;
    }

    @Override
    public final long getLength() {
        long count = this.getCount();
        // Zero marks inline bytes; otherwise the length equals the count, at one byte per element.
        return (count & 0xffffffffL) <= 4L ? 0L : count;

    }

    public final void setBytes(byte[] value) {
        this.values = value;
    }

    @Override
    protected final void writeValues(BinaryEncoder stream, long baseStreamOffset) {
        long count = this.getCount() & 0xffffffffL;
        // Only the offset goes in the slot; the bytes themselves come from writeExternalData, which uses
        // the same more-than-four test.
        if (count > 4L) {
            stream.writeLong(baseStreamOffset & 0xffffffffL);
        } else if (this.values != null) {
            stream.writeBytes(this.values);
            // Pads to four bytes, e.g. three bytes get one zero byte; a null array writes four
            // zeros in the branch below.
            stream.writeBytes(new byte[4 - this.values.length]);
        } else stream.writeBytes(new byte[4]);
    }
}
