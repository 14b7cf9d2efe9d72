/*
 * Defines the shared contract for scan entropy encoders and builds length-limited Huffman tables
 * from symbol counts. Subclasses receive the frame state and bit writer, both checked for null at
 * construction, and implement a statistics pass and an encoding pass. The per-precision bit limits
 * bound the DC and AC size categories those passes accept.
 */
package app.jpeg.decode;

import psd.error.ArgumentNullException;
import app.jpeg.segment.BitWriter;
import app.jpeg.segment.HuffmanTable;
import app.jpeg.segment.JpegFrameState;

public abstract class EntropyEncoder {
    /**
     * Limits on the size category, the bit length of a coefficient magnitude; at each precision DC
     * allows one bit more than AC.
     */
    protected static int maxDcBits12 = 15;
    protected static int maxDcBits8 = 11;
    protected static int maxAcBits8 = 10;
    protected static int maxAcBits12 = 14;
    private boolean statisticsOnly = false;
    private JpegFrameState encoderState;
    protected BitWriter rawDataWriter;

    protected EntropyEncoder(JpegFrameState encoderState, BitWriter rawDataWriter) {
        if (encoderState == null) {
            throw new ArgumentNullException("encoderState");
        } else if (rawDataWriter == null) {
            throw new ArgumentNullException("rawDataWriter");
        } else {
            this.encoderState = encoderState;
            this.rawDataWriter = rawDataWriter;
        }
    }

    /**
     * Takes a 257-entry count array indexed by symbol and returns a table whose code lengths
     * follow the counts, with no code longer than 16 bits. The array is modified: entry 256 is
     * set, and counts are merged away as the tree is built.
     */
    static HuffmanTable buildHuffmanTable(long[] freq) {
        HuffmanTable table = new HuffmanTable();
        byte[] counts = new byte[33];
        int[] codeSizes = new int[257];
        int[] others = new int[257];

        int f;
        for (f = 0; f < 257; ++f) {
            others[f] = -1;
        }

        // reserved symbol so that no code consists of all one-bits
        freq[256] = 1L;

        int i;
        // Each round merges the two smallest nonzero counts, and on ties the higher index wins
        // because both scans use <=. Every symbol in each merged chain grows one bit longer, and
        // others links j's chain onto the end of i2's chain.
        while (true) {
            long freqi = 9223372036854775807L;
            int i2 = -1;

            for (i = 0; i <= 256; ++i) {
                if (freq[i] != 0L && freq[i] <= freqi) {
                    freqi = freq[i];
                    i2 = i;
                }
            }

            long freqJ = Long.MAX_VALUE;
            int j = -1;

            for (int k = 0; k <= 256; ++k) {
                if (freq[k] != 0L && freq[k] <= freqJ && k != i2) {
                    freqJ = freq[k];
                    j = k;
                }
            }

            // No second count left means the tree is complete, and codeSizes now holds each
            // symbol's code length.
            if (j < 0) {
                int bits;
                for (bits = 0; bits <= 256; ++bits) {
                    if (codeSizes[bits] != 0) {
                        counts[codeSizes[bits]]++;
                    }
                }

                // limit code lengths to 16 bits
                for (bits = 32; bits > 16; --bits) {
                    // Two codes at an over-long length are replaced: one moves up to bits-1, and a
                    // shorter code at length i splits into two at i+1, which keeps the code set
                    // complete.
                    while ((counts[bits] & 255) > 0) {
                        for (i = bits - 2; (counts[i] & 255) == 0; --i) {
                        }

                        counts[bits] = (byte) ((counts[bits] & 255) - 2);
                        counts[bits - 1] = (byte) (counts[bits - 1] + 1);
                        counts[i + 1] = (byte) ((counts[i + 1] & 255) + 2);
                        --counts[i];
                    }
                }

                // Drops one code from the longest length: the code of reserved symbol 256, which
                // the tie rule keeps among the longest.
                while ((counts[bits] & 255) == 0) {
                    --bits;
                }

                --counts[bits];
                // Example: with count 3 for symbol 0 and 1 for symbol 1, first 256 and 1 merge,
                // then that pair merges with 0. Symbol 0 gets a 1-bit code and symbol 1 a 2-bit
                // code, and the other 2-bit code is the dropped reserved one.
                table.setCounts(counts);
                int sc = 0;

                // Symbols are listed by increasing code length, and by value within a length;
                // symbol 256 is left out.
                for (i = 1; i <= 32; ++i) {
                    for (f = 0; f <= 255; ++f) {
                        if (codeSizes[f] == i) {
                            table.getSymbols()[sc] = (byte) f;
                            ++sc;
                        }
                    }
                }

                table.buildTables();
                return table;
            }

            freq[i2] += freq[j];
            freq[j] = 0L;
            ++codeSizes[i2];

            for (f = i2; others[f] >= 0; ++codeSizes[f]) {
                f = others[f];
            }

            others[f] = j;
            ++codeSizes[j];

            for (f = j; others[f] >= 0; ++codeSizes[f]) {
                f = others[f];
            }
        }
    }

    public abstract HuffmanTable[] createTables();

    public void setStatisticsOnly(boolean statisticsOnly) {
        this.statisticsOnly = statisticsOnly;
    }

    public abstract void encodeBlocks(short[][] blocks);

    public abstract void flushBlocks();

    public abstract void startStatistics();

    public boolean isStatisticsOnly() {
        return this.statisticsOnly;
    }

    public abstract void resetState();

    public abstract void encodeStatistics(short[][] blocks);

    public JpegFrameState getEncoderState() {
        return this.encoderState;
    }
}
