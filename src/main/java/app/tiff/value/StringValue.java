/*
 * Holds a text tag entry encoded as Latin-1 with a terminating zero byte. A count of four or less
 * is stored in the entry's slot and a larger one at an offset. getCount supplies the size that
 * getLength, writeExternalData and writeValues compare against four. writeStringData produces the bytes
 * for both layouts, so they share one encoding and padding rule.
 */
package app.tiff.value;

import image.jpeg.TiffDataType;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.model.factory.ValueFactory;
import app.array2.MathOps;
import app.io.binary.BinaryEncoder;
import app.io.binary.BinaryReader;

public final class StringValue extends TiffDataType {

    private String text;

    public StringValue(int tagId) {
        super(tagId);
    }

    @Override
    public final Object getValue() {
        return this.text;
    }

    // Latin-1 byte count plus the terminating zero.
    @Override
    public final long getCount() {
        // A null text still counts 1, the lone terminator; "abc" gives 3 + 1 = 4, which still fits
        // inline.
        return this.text != null
                ? ((ValueFactory.forName("Latin1").getByteCount(this.text) & 0xffffffffL) + 1) & 0xffffffffL : 1L;
    }

    @Override
    protected final void readValues(BinaryReader dataStream, long dataOffset, long count) {
        byte[] buffer = null;
        // With four or fewer bytes the whole slot is read, and count then limits how much of it is
        // decoded.
        if (count > 4L) {
            long offset = dataStream.getLong(dataOffset);
            if (offset + count <= dataStream.getLength()) {
                buffer = dataStream.readBytes(offset, count);
            }
        } else buffer = dataStream.readBytes(dataOffset, 4L);

        // Decodes count - 1 bytes to drop the terminator. With count 0 the check fails and text
        // stays unchanged, as it does when the offset runs past the stream.
        if (buffer != null && (int) count - 1 >= 0)
            this.text = ValueFactory.forName("Latin1").getString(buffer, 0, (int) count - 1);
    }

    @Override
    protected final TiffDataType createEmpty() {
        return new StringValue(this.getTagId());
    }

    @Override
    public final void setValue(Object value) {
        if (!(value instanceof String))
            throw new ArgumentException("Only string is supported.");
        this.text = (String) value;
    }

    @Override
    public final int getDataType() {
        return 2;
    }

    @Override
    protected final void copyTagInto(TiffDataType tag) {
        ((StringValue) tag).text = this.text;
        super.copyTagInto(tag);
    }

    public final void setText(String value) {
        this.text = value;
    }

    // Writes the string if it does not fit inline and returns the number of bytes written.
    @Override
    public final long writeExternalData(BinaryEncoder dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException("dataStream");
        }

        long written;
        long count = this.getCount();
        // "hello" counts 6, more than four, so its bytes go to the external block here.
        if ((count & 0xffffffffL) > 4L) {
            written = this.writeStringData(dataStream);
        } else written = 0L;

        return written;
    }

    @Override
    public final long getLength() {
        long count = this.getCount();
        return (count & 0xffffffffL) <= 4L ? 0L : count;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    protected final void writeValues(BinaryEncoder stream, long baseStreamOffset) {
        // With a count of four or less, writeStringData fills the slot itself: "abc" writes three
        // bytes and one zero.
        if ((this.getCount() & 0xffffffffL) > 4L) stream.writeLong(baseStreamOffset & 0xffffffffL); else this.writeStringData(stream);
    }

    // Writes the Latin-1 bytes followed by at least one zero, padded to four bytes.
    private long writeStringData(BinaryEncoder dataStream) {
        long written;
        if (this.text != null) {
            byte[] bytes = ValueFactory.forName("Latin1").getBytes(this.text);
            dataStream.writeBytes(bytes);
            // At least one zero is always written as the terminator, plus more to fill four bytes.
            // "ab" gets two zeros and "hello" gets one, giving 6 bytes, the same as getCount.
            int padding = MathOps.maxInt(1, 4 - bytes.length);
            dataStream.writeBytes(new byte[padding]);
            written = bytes.length + padding;
        } else {
            // A null text is written as four zero bytes.
            dataStream.writeBytes(new byte[4]);
            written = 4L;
        }
        return written;
    }
}
