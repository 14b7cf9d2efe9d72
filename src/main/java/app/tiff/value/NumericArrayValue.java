/*
 * Supplies the shared count, length and slot-writing rules for typed array entries, computed from
 * the element size and array each subclass reports. A getLength of zero marks the inline case,
 * which writeValues fills by calling the subclass's writeData.
 */
package app.tiff.value;

import image.jpeg.TiffDataType;
import app.array2.ObjectArray;
import app.io.binary.BinaryEncoder;

public abstract class NumericArrayValue extends TiffDataType {

    protected NumericArrayValue(int tagId) {
        super(tagId);
    }

    @Override
    public final long getCount() {
        return this.getArrayValue() != null ? this.getArrayValue().getLongLength() & 0xffffffffL : 0L;
    }

    protected abstract void writeData(BinaryEncoder stream);

    // Size in bytes of the out-of-line data; zero when the values fit into four bytes.
    @Override
    public final long getLength() {
        // Three two-byte values give 6, more than four, so 6 is returned; two give 4 and return 0.
        long length = (this.getElementSize() & 0xffffffffL) * (this.getCount() & 0xffffffffL) & 0xffffffffL;
        return (length & 0xffffffffL) <= 4L ? 0L : length;
    }

    public abstract long getElementSize();

    public abstract ObjectArray getArrayValue();

    // Writes either the offset to the data or the values themselves when they fit inline.
    @Override
    protected final void writeValues(BinaryEncoder stream, long baseStreamOffset) {
        if ((this.getLength() & 0xffffffffL) > 0L) {
            stream.writeLong(baseStreamOffset & 0xffffffffL);
        } else if (this.getArrayValue() == null) {
            // With no array there is nothing to write inline, so writeZeroInt is called instead of
            // writeData.
            stream.writeZeroInt(0);
        } else this.writeData(stream);
    }
}
