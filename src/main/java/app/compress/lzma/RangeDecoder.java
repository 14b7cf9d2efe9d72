/*
 * Decodes bits with an adaptive binary arithmetic decoder. Calls must go init, then prime, then
 * repeated decodeBit calls with a ByteArray of contexts. Each decodeBit call splits the interval
 * by its context state's probability, picks a side by comparing i, updates the state and
 * renormalizes. setRemaining and drain change or use up the byte limit.
 */
package app.compress.lzma;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;

// Adaptive binary arithmetic decoder driven by a table of probability states.
public final class RangeDecoder {

    /**
     * Indexed by the state in a context byte's upper bits; the entry is subtracted from range, and
     * on the upper side it becomes range.
     */
    private static long[] RC_PROBABILITY_TABLE = new long[]{1442906112L, 872480768L, 402718720L, 180420608L, 86048768L, 35717120L, 1442906112L, 1409351680L, 1208025088L, 939589632L, 805371904L, 604045312L, 469827584L, 369164288L, 1442906112L, 1409351680L, 1359020032L, 1208025088L, 939589632L, 872480768L, 805371904L, 671154176L, 604045312L, 570490880L, 469827584L, 402718720L, 369164288L, 335609856L, 302055424L, 285278208L, 180420608L, 163643392L, 144769024L, 86048768L, 71368704L, 44105728L, 35717120L, 21037056L, 17891328L, 8716288L, 4784128L, 2424832L, 1376256L, 589824L, 327680L, 65536L, 1442906112L};
    /**
     * Next state after the likely bit. NEXT_STATE_0 follows the other bit, and a nonzero NULLIFY
     * entry then also flips the stored bit.
     */
    private static int[] RC_NEXT_STATE_1 = new int[]{1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46};
    private static int[] RC_NEXT_STATE_0 = new int[]{1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46};
    private static int[] NULLIFY = new int[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Code is the current input byte and tempState the byte after it, which gives nextByte one
     * byte of lookahead.
     */
    private long Code;
    /**
     * Kept as an unsigned 32-bit value in a long; comparisons mask because shifts let high bits
     * grow.
     */
    private long i;
    private int B;
    private long range;
    private long tempState;
    private AsyncStream stream = null;
    /**
     * Decremented on every read after init, substitute reads included, so it can fall below -1.
     */
    private int Lim = 0;
    private boolean initialized = false;

    // Once the byte limit is used up, 0xFF is returned instead of reading further.
    private long readNextByte() {
        if (!this.initialized || --this.Lim >= 0) {
            return this.stream.readByte() & 0xFFFFFFFFL & 0xFFL;
        }
        return 255L;
    }

    private void nextByte() {
        final long n = this.Code & 0xFFFFFFFFL;
        final long tempState = this.tempState;
        if (n == 255L) {
            // after 0xFF, a following byte above 0x8F is a marker and is not consumed
            if ((tempState & 0xFFFFFFFFL) > 143L) {
                // Nothing is consumed, so later calls return here and shift only zeros into i.
                this.B = 8;
                return;
            }
            this.Code = tempState;
            this.tempState = this.readNextByte();
            this.i = (this.i & 0xFFFFFFFFL) + 65024L - (0xFFFFFFFFL & this.Code << 9);
            this.B = 7;
            return;
        }
        this.Code = tempState;
        this.tempState = this.readNextByte();
        // Adds the inverted byte at bits 8-15: byte 0x12 adds 0xFF00 - 0x1200 = 0xED00.
        this.i = (this.i & 0xFFFFFFFFL) + 65280L - (0xFFFFFFFFL & this.Code << 8);
        this.B = 8;
    }

    public final void setRemaining(final int lim) {
        final int lim2 = this.Lim;
        this.Lim = lim;
        // An old limit of -1 means only the lookahead was a substitute 0xFF; -2 or below means the
        // current byte was one too, so those bytes are read again.
        if (lim2 == -1) {
            this.tempState = this.readNextByte();
        } else if (lim2 <= -2) {
            this.Code = this.readNextByte();
            this.tempState = this.readNextByte();
        }
    }

    public final void drain() {
        if (this.initialized) {
            // Reads decrement Lim only after init, so this check keeps the loop finite.
            while (this.Lim > 0) {
                this.Code = this.tempState;
                this.tempState = this.readNextByte();
            }
        }
    }

    // Decodes one bit with the given context and updates that context's state.
    public final int decodeBit(final int index, final ByteArray byteArray) {
        final byte[] data = byteArray.data;
        final int n = (data[index] & 0xFF) >> 1;
        int n2 = data[index] & 0xFF & 0x1;
        final long n3 = RangeDecoder.RC_PROBABILITY_TABLE[n];
        final long probability = n3 & 0xFFFFFFFFL;
        final long newRange = (this.range & 0xFFFFFFFFL) - probability;
        this.range = newRange;
        final long code = this.i;
        if ((code & 0xFFFFFFFFL) < (newRange & 0xFFFFFFFFL)) {
            // While bit 31 of range stays set, the likely bit is returned with no state change and
            // no renormalization.
            if ((newRange & 0xFFFFFFFFL & 0x80000000L) == 0x0L) {
                // A lower part smaller than the probability swaps the outcomes. Take state 0, bit
                // 0, range 2147483648 and i below 704577536: newRange is 704577536, which is under
                // 1442906112, so 1 is returned and the byte becomes (1 << 1) | 1 = 3.
                if ((newRange & 0xFFFFFFFFL) < probability) {
                    final int n4 = 1 - n2;
                    if (RangeDecoder.NULLIFY[n] != 0) {
                        data[index] = (byte) ((RangeDecoder.RC_NEXT_STATE_0[n] << 1) | n4);
                    } else {
                        data[index] = (byte) ((RangeDecoder.RC_NEXT_STATE_0[n] << 1) | n2);
                    }
                    n2 = n4;
                } else {
                    data[index] = (byte) ((RangeDecoder.RC_NEXT_STATE_1[n] << 1) | n2);
                }
                // Double range and i until bit 31 of range is set, loading a byte whenever B
                // reaches zero.
                do {
                    if (this.B == 0) {
                        this.nextByte();
                    }
                    this.range <<= 1;
                    this.i <<= 1;
                    --this.B;
                } while ((this.range & 0xFFFFFFFFL & 0x80000000L) == 0x0L);
            }
        } else {
            // The upper part has the probability as its size, so range is set to that value below.
            this.i = (code & 0xFFFFFFFFL) - (newRange & 0xFFFFFFFFL);
            if ((newRange & 0xFFFFFFFFL) < probability) {
                data[index] = (byte) ((RangeDecoder.RC_NEXT_STATE_1[n] << 1) | n2);
            } else {
                final int n4 = 1 - n2;
                if (RangeDecoder.NULLIFY[n] != 0) {
                    data[index] = (byte) ((RangeDecoder.RC_NEXT_STATE_0[n] << 1) | n4);
                } else {
                    data[index] = (byte) ((RangeDecoder.RC_NEXT_STATE_0[n] << 1) | n2);
                }
                n2 = n4;
            }
            this.range = n3;
            do {
                if (this.B == 0) {
                    this.nextByte();
                }
                this.range <<= 1;
                this.i <<= 1;
                --this.B;
            } while ((this.range & 0xFFFFFFFFL & 0x80000000L) == 0x0L);
        }
        return n2;
    }

    /**
     * prime reads from the stream set here, so this must be called first.
     */
    public final void init(final AsyncStream stream, final int lim) {
        this.stream = stream;
        this.Lim = lim;
        this.initialized = true;
    }

    public final void prime() {
        this.Code = this.readNextByte();
        this.tempState = this.readNextByte();
        this.i = (((this.Code & 0xFFFFFFFFL) ^ 0xFFL) << 16 & 0xFFFFFFFFL);
        this.nextByte();
        // Shifting by 7 and taking 7 from B lines i up with range, which starts with only bit 31
        // set.
        this.i <<= 7;
        this.B -= 7;
        this.range = 2147483648L;
    }
}
