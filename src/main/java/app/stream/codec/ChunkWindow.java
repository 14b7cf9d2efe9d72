/*
 * Wraps a ByteStream with buffers and counters for moving through it in chunks. fetchChunk reads
 * into fresh arrays and skip moves the stream. transfer advances a source window's remaining,
 * copied and position counters while seeking this window's stream. The state field starts at 2 and
 * becomes 4 once a skip inside transfer returns the stream's length3 value. From then on, transfer
 * only consumes what is left in remaining.
 */
package app.stream.codec;

import app.file.ByteStream;
import app.cache.array.Allocators;
import app.array2.Disposable;

public class ChunkWindow implements Disposable {
    private byte[] input;
    private long position;
    private long remaining;
    private long copied = 0L;
    private long sizeHint = 0L;
    private ByteStream stream;
    private long total;
    private byte[] output;
    private int state;

    public ChunkWindow(ByteStream stream, long len) {
        this.stream = stream;
        // total keeps only the low 32 bits of len, so a len of 4294967301 (2^32 + 5) gives a total
        // of 5, while the output array is still requested with the full len.
        this.total = 4294967295L & len;
        this.output = (byte[])Allocators.getAllocator(0).allocate(byte.class, len);
        this.state = 2;
    }

    public long available() {
        return this.stream != null ? this.stream.length3() : 0L;
    }

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setCopied(long copied) {
        this.copied = copied;
    }

    /**
     * Each call allocates a new array in out[0] instead of reusing one. A read that returns zero
     * or less is reported as 4294967294 rather than as its own value.
     */
    public long fetchChunk(byte[][] out, long len) {
        out[0] = (byte[])Allocators.getAllocator(0).allocate(byte.class, len);
        long bytesRead = this.stream.readBytes(out[0], 0, (int)len);
        return bytesRead > 0L ? bytesRead : 4294967294L;
    }

    // Remaining counts are treated as unsigned 32-bit values.
    public long transfer(ChunkWindow src, long amount) {
        long transferred;
        // When remaining covers the request, for example remaining 10 and amount 4, transferred is
        // 4, remaining drops to 6, and copied and position each rise by 4.
        if ((src.remaining & 4294967295L) >= amount) {
            transferred = amount;
            src.copied += amount;
            this.stream.seek(amount, 1);
            src.remaining = (src.remaining & 4294967295L) - (amount & 4294967295L & 4294967295L) & 4294967295L;
        } else {
            // Here remaining is short and the state is not 4. The remaining bytes are taken first,
            // then copied jumps to sizeHint with a mode-0 seek, and the shortfall is skipped. With
            // remaining 3 and amount 8, transferred becomes 3 plus the 5 skipped, or stays at 3 if
            // that skip equals length3, which sets the state to 4.
            if (src.state != 4) {
                if ((src.remaining & 4294967295L) > 0L) {
                    transferred = src.remaining;
                    src.copied = src.sizeHint;
                    this.stream.seek(src.copied, 0);
                    amount -= src.remaining;
                    src.remaining = 0L;
                } else {
                    transferred = 0L;
                }

                while(amount > 0L) {
                    long skipped = src.skip(amount);
                    if (skipped == src.stream.length3()) {
                        src.state = 4;
                        break;
                    }

                    amount -= skipped;
                    transferred = transferred + skipped;
                }

                src.position += transferred;
                return transferred;
            }

            transferred = src.remaining;
            src.copied += transferred;
            this.stream.seek(transferred, 1);
            src.remaining = 0L;
        }

        src.position += transferred;
        return transferred;
    }

    public void setInput(byte[] input) {
        this.input = input;
    }

    public long getCopied() {
        return this.copied;
    }

    public void setSizeHint(long len) {
        this.sizeHint = len;
    }

    public void setOutput(byte[] output) {
        this.output = output;
    }

    public int getState() {
        return this.state;
    }

    @Override
    public void dispose() {
        if (this.stream != null) {
            this.stream.dispose();
        }

    }

    public byte[] getInput() {
        return this.input;
    }

    public byte[] getOutput() {
        return this.output;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    public long getTotal() {
        return this.total;
    }

    public long skip(long amount) {
        if (this.stream != null) {
            this.stream.seek(amount, 1);
            return amount;
        } else {
            return -1L;
        }
    }

    public long getSizeHint() {
        return this.sizeHint;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getRemaining() {
        return this.remaining;
    }
}
