/*
 * Mutable holder for the read state of one chunk: where reading is, the header and payload bytes,
 * block size, sample count and frame bounds. Values are only stored and returned, with no checks,
 * so any caller may set or read them in any order.
 */
package app.codec.state;

final class ChunkHeader {
    private long readOffset;
    private byte[] header;
    private long blockSize;
    private long sampleCount;

    private byte[] payload;
    /**
     * Private, and written only by resetFrameStart and resetFrameEnd, which store zero, so both
     * frame bounds always read as 0.
     */
    private long frameStart;
    private long frameEnd;

    public final long getBlockSize() {
        return this.blockSize;
    }

    public final long getFrameStart() {
        return this.frameStart;
    }

    public final void setBlockSize(long blockSize) {
        this.blockSize = blockSize;
    }

    // The argument is ignored; the value is always cleared.
    public final void resetFrameStart(long value) {
        this.frameStart = 0L;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    // The argument is ignored; the value is always cleared.
    public final void resetFrameEnd(long value) {
        this.frameEnd = 0L;
    }

    public final long getFrameEnd() {
        return this.frameEnd;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to that array show through
     * getPayload.
     */
    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public final byte[] getHeader() {
        return this.header;
    }

    public final void setSampleCount(long sampleCount) {
        this.sampleCount = sampleCount;
    }

    public final void setReadOffset(long readOffset) {
        this.readOffset = readOffset;
    }

    public final long getSampleCount() {
        return this.sampleCount;
    }

    /**
     * Stores the reference as given, so the caller and this holder share one header array.
     */
    public final void setHeader(byte[] header) {
        this.header = header;
    }

    public final long getReadOffset() {
        return this.readOffset;
    }
}
