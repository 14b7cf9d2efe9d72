/*
 * A mutable holder for a byte array, start and end positions and a double value. Nothing checks
 * that end is at least start or that it matches bytes.length.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class RawBlock {
    private long start;
    private byte[] bytes;
    private long end;
    private double value;

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getEnd() {
        return end;
    }

    /**
     * Stores the array reference, so getBytes returns the caller's array.
     */
    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public double getValue() {
        return value;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
