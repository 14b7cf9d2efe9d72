/*
 * The arithmetic (MQ) decoder of JBIG2 (ITU-T T.88, annex E) with the integer decoding
 * procedures of annex A. init binds it to the stream; start begins the arithmetic data of a
 * segment at the current read position, reading no further than the given end, past which the
 * data reads as 0xFF. Each decoding context set is a RangeIterator: one byte per context holding
 * the probability state index shifted left once and the more probable symbol in bit 0.
 */
package app.codec.prefix;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

final class CharStringTree {

    /** A set of decoding contexts, all starting at state 0 with more probable symbol 0. */
    static final class RangeIterator {
        byte[] data;

        RangeIterator(int size) {
            data = new byte[size];
        }

        void clear() {
            java.util.Arrays.fill(data, (byte) 0);
        }

        RangeIterator copy() {
            RangeIterator copy = new RangeIterator(data.length);
            copy.copyFrom(this);
            return copy;
        }

        void copyFrom(RangeIterator other) {
            System.arraycopy(other.data, 0, data, 0, data.length);
        }
    }

    private static final int[] QE = {
        0x5601, 0x3401, 0x1801, 0x0AC1, 0x0521, 0x0221, 0x5601, 0x5401, 0x4801, 0x3801, 0x3001, 0x2401,
        0x1C01, 0x1601, 0x5601, 0x5401, 0x5101, 0x4801, 0x3801, 0x3401, 0x3001, 0x2801, 0x2401, 0x2201,
        0x1C01, 0x1801, 0x1601, 0x1401, 0x1201, 0x1101, 0x0AC1, 0x09C1, 0x08A1, 0x0521, 0x0441, 0x02A1,
        0x0221, 0x0141, 0x0111, 0x0085, 0x0049, 0x0025, 0x0015, 0x0009, 0x0005, 0x0001, 0x5601 };

    private static final int[] NMPS = {
        1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
        25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46 };

    private static final int[] NLPS = {
        1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20, 21,
        22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46 };

    private static final boolean[] SWITCH = {
        true, false, false, false, false, false, true, false, false, false, false, false, false, false, true, false,
        false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };

    private AsyncStream stream;
    private long end;
    /** The byte at the decoder's position, and the one after it once it was looked at. */
    private int current;
    private int next = -1;
    private long c;
    private int a;
    private int ct;

    void init(AsyncStream stream) {
        this.stream = stream;
    }

    /** INITDEC: begins decoding at the current read position; end is where the data stops. */
    void start(long end) {
        this.end = end;
        this.next = -1;
        current = readByte();
        c = ((current ^ 0xFF) & 0xFFL) << 16;
        byteIn();
        c = (c << 7) & 0xFFFFFFFFL;
        ct -= 7;
        a = 0x8000;
    }

    private int readByte() {
        if (stream.getPosition() >= end) {
            return 0xFF;
        }
        int value = stream.readByte();
        return value < 0 ? 0xFF : value & 0xFF;
    }

    private void byteIn() {
        if (current == 0xFF) {
            if (next < 0) {
                next = readByte();
            }
            if (next > 0x8F) {
                // a marker: the decoder is fed 1 bits from here on
                ct = 8;
            } else {
                current = next;
                next = -1;
                c = (c + 0xFE00L - (current << 9)) & 0xFFFFFFFFL;
                ct = 7;
            }
        } else {
            current = next >= 0 ? next : readByte();
            next = -1;
            c = (c + 0xFF00L - (current << 8)) & 0xFFFFFFFFL;
            ct = 8;
        }
    }

    /** DECODE: one bit with the context at index of the set. */
    int decodeBit(RangeIterator contexts, int index) {
        int state = contexts.data[index] & 0xFF;
        int i = state >> 1;
        int mps = state & 1;
        int qe = QE[i];
        int d;
        a -= qe;
        if ((c >>> 16) < a) {
            if ((a & 0x8000) != 0) {
                return mps;
            }
            // MPS_EXCHANGE
            if (a < qe) {
                d = 1 - mps;
                if (SWITCH[i]) {
                    mps = 1 - mps;
                }
                i = NLPS[i];
            } else {
                d = mps;
                i = NMPS[i];
            }
        } else {
            c = (c - ((long) a << 16)) & 0xFFFFFFFFL;
            // LPS_EXCHANGE
            if (a < qe) {
                a = qe;
                d = mps;
                i = NMPS[i];
            } else {
                a = qe;
                d = 1 - mps;
                if (SWITCH[i]) {
                    mps = 1 - mps;
                }
                i = NLPS[i];
            }
        }
        contexts.data[index] = (byte) (i << 1 | mps);
        // RENORMD
        do {
            if (ct == 0) {
                byteIn();
            }
            a <<= 1;
            c = (c << 1) & 0xFFFFFFFFL;
            ct--;
        } while ((a & 0x8000) == 0);
        return d;
    }

    /**
     * The integer decoding procedure (annex A.2) with the given context set of 512 contexts.
     * Returns false for out of band, else true with the value in result[0].
     */
    boolean decodeInt(RangeIterator contexts, int[] result) {
        int[] prev = { 1 };
        int sign = bit(contexts, prev);
        int value;
        if (bit(contexts, prev) == 0) {
            value = bits(contexts, prev, 2);
        } else if (bit(contexts, prev) == 0) {
            value = bits(contexts, prev, 4) + 4;
        } else if (bit(contexts, prev) == 0) {
            value = bits(contexts, prev, 6) + 20;
        } else if (bit(contexts, prev) == 0) {
            value = bits(contexts, prev, 8) + 84;
        } else if (bit(contexts, prev) == 0) {
            value = bits(contexts, prev, 12) + 340;
        } else {
            value = bits(contexts, prev, 32) + 4436;
        }
        if (sign == 1 && value == 0) {
            return false;
        }
        result[0] = sign == 1 ? -value : value;
        return true;
    }

    private int bit(RangeIterator contexts, int[] prev) {
        int d = decodeBit(contexts, prev[0]);
        prev[0] = prev[0] < 256 ? prev[0] << 1 | d : ((prev[0] << 1 | d) & 511) | 256;
        return d;
    }

    private int bits(RangeIterator contexts, int[] prev, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = value << 1 | bit(contexts, prev);
        }
        return value;
    }

    /** The symbol ID decoding procedure (annex A.3) for codes of codeLength bits. */
    int decodeIaid(RangeIterator contexts, int codeLength) {
        int prev = 1;
        for (int i = 0; i < codeLength; i++) {
            prev = prev << 1 | decodeBit(contexts, prev);
        }
        return prev - (1 << codeLength);
    }
}
