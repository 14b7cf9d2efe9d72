/*
 * Mutable holder for a byte buffer, start and end offsets, a mode and a level; the setters store
 * values unchecked, so callers must keep start and end consistent with the buffer.
 */
package image.jpeg2000;

public class Settings {
    private long start;
    private long end;
    private byte[] buffer;
    private int mode;
    private int level;

    public void setStart(long offset) {
        start = offset;
    }

    public void setEnd(long offset) {
        end = offset;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public void setBuffer(byte[] value) {
        buffer = value;
    }

    /**
     * Returns the stored array reference itself, so changes made through it are visible to every
     * holder.
     */
    public byte[] getBuffer() {
        return buffer;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setLevel(int value) {
        level = value;
    }
}
