/*
 * Reads bit fields most-significant-first from the entropy-coded data of a JPEG-LS scan, the
 * reading side of BitWriter2: a byte that follows 0xFF carries only 7 data bits, and a 0xFF
 * followed by a byte with its top bit set is a marker, which ends the data and is left as the
 * source's pushback for readMarker. Past the end the reader yields zero bits. decodeLine forwards
 * to the array given to setContexts, so that array must be set first.
 */
package app.jpeg.segment;

public class MapEntry implements LineCodec {

    private final BufferedSource source;
    private final int[] value = new int[1];
    private CodeBlock[] blocks;

    /** Bits not yet read, aligned to the top of the long; validBits of them are meaningful. */
    private long cache;
    private int validBits;
    private boolean lastWasFF;
    private boolean ended;

    public MapEntry(BufferedSource source) {
        this.source = source;
    }

    @Override
    public void setContexts(CodeBlock[] codeBlocks) {
        this.blocks = codeBlocks;
    }

    @Override
    public void decodeLine(int bufferOffset, byte[] component, int componentOffset, int length, int componentScale) {
        blocks[bufferOffset].decode(component, componentOffset, length, componentScale);
    }

    @Override
    public void encodeLine(int bufferOffset, byte[] component, int componentOffset, int length, int componentScale) {
    }

    /** Drops the bits left in the cache, at the end of a scan or before a restart marker. */
    @Override
    public void reset() {
        cache = 0;
        validBits = 0;
        lastWasFF = false;
        ended = false;
    }

    private void fill() {
        while (validBits <= 56 && !ended) {
            if (!source.readUnsignedByte(value)) {
                ended = true;
                break;
            }
            int b = value[0];
            int bits = 8;
            if (lastWasFF) {
                if (b >= 0x80) {
                    // 0xFF and this byte form a marker: the data ended at the 0xFF, whose bits go.
                    source.setPushback(b);
                    int keep = Math.max(0, validBits - 8);
                    cache &= keep == 0 ? 0 : ~(-1L >>> keep);
                    validBits = keep;
                    ended = true;
                    break;
                }
                bits = 7;
            }
            cache |= ((long) b << (64 - bits)) >>> validBits;
            validBits += bits;
            lastWasFF = b == 0xFF;
        }
    }

    private void consume(int count) {
        cache <<= count;
        validBits = Math.max(0, validBits - count);
    }

    /** The next 8 bits, without reading them. */
    public int peekBits() {
        if (validBits < 8) {
            fill();
        }
        return (int) (cache >>> 56);
    }

    public void skipBits(int count) {
        if (validBits < count) {
            fill();
        }
        consume(count);
    }

    public boolean readBit() {
        return readBits(1) != 0;
    }

    /** Reads count bits, count below 32, as an unsigned value. */
    public int readBits(int count) {
        if (count == 0) {
            return 0;
        }
        if (validBits < count) {
            fill();
        }
        int result = (int) (cache >>> (64 - count));
        consume(count);
        return result;
    }

    /** Counts the 0 bits before the next 1 bit and reads them and the 1. */
    public int readUnary() {
        int count = 0;
        while (!readBit()) {
            count++;
            if (ended && validBits == 0) {
                throw new app.lib.core.internal.failures.AppFailure("InvalidCompressedData");
            }
        }
        return count;
    }
}
