/*
 * The MQ arithmetic coder of the code-block encoder (ITU-T T.800 Annex C) with its raw (bypass)
 * mode (Annex D.6). The contexts are the FontSet slots set through setSegments. It writes into the
 * byte array given to setFlagBytes from index 1 on: index 0 stands for the byte before the first
 * one, which the coder may read and carry into, so getStateValue, the count of bytes written,
 * is bp - 1 and a pass that ends after n bytes has its last byte at index n. The order of use is
 * reset, begin, setContext for the start contexts, setFlagBytes, then the coding calls.
 */
package app.calendar.core;

public class CharStringTree {

    // Context numbers of the code-block coder: zero coding starts at 0, run-length is 17 and the
    // uniform context is 18.
    private static final int CONTEXT_ZERO = 0;
    private static final int CONTEXT_RUN = 17;
    private static final int CONTEXT_UNIFORM = 18;

    private FontSet[] segments;
    private FontSet current;
    private byte[] data;
    private int start;
    /**
     * Index of the last byte written; after a flush it points one past it, or at a final 0xFF
     * byte, which is then not counted.
     */
    private int bp;
    private long c;
    private int a;
    private int ct;
    // True between encodeSign and the next encodeRefine, while bits are written raw.
    private boolean raw;
    private boolean rawPending;

    public final FontSet[] getSegments() {
        return segments;
    }

    public final void setSegments(FontSet[] segments) {
        this.segments = segments;
    }

    public final void setFlagBytes(byte[] bytes) {
        this.data = bytes;
        // INITENC: after a 0xFF byte only seven bits fit in the next one.
        if ((data[bp] & 0xFF) == 0xFF) {
            ct = 13;
        }
    }

    public static long getStateValue(CharStringTree coder) {
        return coder.bp - coder.start;
    }

    /** Puts every context back at state 0 with MPS 0. */
    public final void reset() {
        for (FontSet segment : segments) {
            segment.set(0, 0);
        }
    }

    /** INITENC: starts the first segment at index 1 in MQ mode with context 0 current. */
    public final void begin() {
        current = segments[CONTEXT_ZERO];
        a = 0x8000;
        c = 0L;
        start = 1;
        bp = start - 1;
        ct = 12;
        raw = false;
        rawPending = false;
    }

    public final void setContext(int context, int mps, int state) {
        segments[context].set(mps, state);
    }

    public final void setState(int context) {
        current = segments[context];
    }

    /** Codes bit in the given context. */
    public final void encodeBits(long bit, int context) {
        current = segments[context];
        if (current.getMps() == (int) bit) {
            codeMps();
        } else {
            codeLps();
        }
    }

    /** Writes one bit as it is, for passes in raw mode. */
    public final void encodeBit(long bit) {
        ct--;
        c += (bit & 1L) << ct;
        rawPending = true;
        if (ct == 0) {
            bp++;
            data[bp] = (byte) c;
            ct = (data[bp] & 0xFF) == 0xFF ? 7 : 8;
            c = 0L;
            rawPending = false;
        }
    }

    /**
     * Terminates the current segment. In MQ mode this is FLUSH (T.800 C.2.9); in raw mode the
     * last byte is padded with alternating 0 and 1 bits. Either way a final 0xFF byte is not
     * counted.
     */
    public final void flush() {
        if (raw) {
            if (rawPending) {
                int pad = 0;
                while (ct > 0) {
                    ct--;
                    c += (long) pad << ct;
                    pad ^= 1;
                }
                bp++;
                data[bp] = (byte) c;
                c = 0L;
                rawPending = false;
            }
            ct = 8;
        } else {
            setBits();
            c = (c << ct) & 0xFFFFFFFFL;
            byteOut();
            c = (c << ct) & 0xFFFFFFFFL;
            byteOut();
        }
        if ((data[bp] & 0xFF) != 0xFF) {
            bp++;
        }
    }

    /** Predictable termination (T.800 D.4.2), for the end of the block. */
    public final void flushPredictable() {
        int k = 11 - ct + 1;
        while (k > 0) {
            c = (c << ct) & 0xFFFFFFFFL;
            ct = 0;
            byteOut();
            k -= ct;
        }
        if ((data[bp] & 0xFF) != 0xFF) {
            byteOut();
        }
    }

    /** Starts a segment in raw mode after a flush. */
    public final void encodeSign() {
        bp--;
        c = 0L;
        ct = (data[bp] & 0xFF) == 0xFF ? 7 : 8;
        raw = true;
        rawPending = false;
    }

    /** Starts a new MQ segment after a flush (INITENC at the current position). */
    public final void encodeRefine() {
        current = segments[CONTEXT_ZERO];
        a = 0x8000;
        c = 0L;
        ct = 12;
        bp--;
        if ((data[bp] & 0xFF) == 0xFF) {
            ct = 13;
        }
        raw = false;
    }

    /** Resets the context states to their starting values, as at the start of a block. */
    public final void encodeCleanup() {
        reset();
        setContext(CONTEXT_UNIFORM, 0, 46);
        setContext(CONTEXT_RUN, 0, 3);
        setContext(CONTEXT_ZERO, 0, 4);
    }

    /** Codes the segmentation symbol 1010 in the uniform context. */
    public final void encodeRunLength() {
        for (int i = 1; i < 5; i++) {
            encodeBits(i % 2, CONTEXT_UNIFORM);
        }
    }

    private void codeMps() {
        int qe = current.getQe();
        a -= qe;
        if ((a & 0x8000) == 0) {
            if (a < qe) {
                a = qe;
            } else {
                c += qe;
            }
            current.afterMps();
            renormalize();
        } else {
            c += qe;
        }
    }

    private void codeLps() {
        int qe = current.getQe();
        a -= qe;
        if (a < qe) {
            c += qe;
        } else {
            a = qe;
        }
        current.afterLps();
        renormalize();
    }

    private void renormalize() {
        do {
            a <<= 1;
            c = (c << 1) & 0xFFFFFFFFL;
            ct--;
            if (ct == 0) {
                byteOut();
            }
        } while ((a & 0x8000) == 0);
    }

    // BYTEOUT with bit stuffing after 0xFF and carry into the last byte written.
    private void byteOut() {
        if ((data[bp] & 0xFF) == 0xFF) {
            stuffedByte();
        } else if ((c & 0x8000000L) == 0L) {
            plainByte();
        } else {
            data[bp]++;
            if ((data[bp] & 0xFF) == 0xFF) {
                c &= 0x7FFFFFFL;
                stuffedByte();
            } else {
                plainByte();
            }
        }
    }

    private void stuffedByte() {
        bp++;
        data[bp] = (byte) (c >>> 20);
        c &= 0xFFFFFL;
        ct = 7;
    }

    private void plainByte() {
        bp++;
        data[bp] = (byte) (c >>> 19);
        c &= 0x7FFFFL;
        ct = 8;
    }

    // SETBITS: sets as many low bits of C to 1 as the interval allows.
    private void setBits() {
        long temp = c + a;
        c |= 0xFFFFL;
        if (c >= temp) {
            c -= 0x8000L;
        }
    }
}
