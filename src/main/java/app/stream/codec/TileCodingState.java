/*
 * Mutable holder for per-tile coding state. It keeps counts and dimensions, a tiles array, a byte
 * buffer and several long cursors: start, position, end, offset, limit, length, total and
 * remaining. Each accessor reads or writes one field with no checks, so keeping them consistent
 * with each other is the callers' job.
 */
package app.stream.codec;

public class TileCodingState {

    /**
     * count is stored on its own and is not tied to the length of tiles.
     */
    private int count;
    /**
     * setTiles and setBuffer keep the caller's arrays by reference, so later changes to their
     * elements show through getTiles and getBuffer.
     */
    private MeasurementRecord[] tiles;
    private long total;
    private long limit;
    private long length;
    private byte[] buffer;
    private long remaining;
    private int mode;
    private int width;
    private int height;
    private long start;
    private long position;
    private long end;
    private long offset;

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTiles(MeasurementRecord[] tiles) {
        this.tiles = tiles;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * The value passed as pointerOffset is what getPosition returns; no other field changes with
     * it.
     */
    public void setPosition(long pointerOffset) {
        this.position = pointerOffset;
    }

    public long getPosition() {
        return position;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getEnd() {
        return this.end;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getTotal() {
        return total;
    }

    public long getOffset() {
        return offset;
    }

    public long getLimit() {
        return limit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    public long getRemaining() {
        return remaining;
    }

    public MeasurementRecord[] getTiles() {
        return tiles;
    }
}
