/*
 * Decodes coefficient values band by band into the rows of each tree of a FontSet, reading bits
 * from a CodePageEncoding. withSource must come first: it sets the trees and fills the per-column
 * weights and per-band limits. Each decodeBlock call handles one band in four steps. It marks
 * positions in flags, decodes which rows are examined, turns zero positions nonzero with a
 * magnitude derived from the threshold, and then refines values that were already nonzero. After
 * every round of ten bands all thresholds are halved. Calls return 1 while work remains and 0 once
 * every threshold has reached zero.
 */
package image.coefficient;

import bytes.decode.Cell;
import bytes.decode.CodePageEncoding;

final class CoefficientDecoder {
    /**
     * Read only by withSource: the first seven entries fill the 16 weights and the last nine fill
     * limits 1 to 9.
     */
    private static final int[] BAND_VALUES = new int[]{65536, 131072, 131072, 262144, 262144, 262144, 524288, 524288, 524288, 1048576, 1048576, 1048576, 2097152, 1048576, 1048576, 2097152};
    /**
     * Start row and row count per band, read through getHeight and getWidth. Bands 0 to 3 cover
     * one row, 4 to 6 four rows and 7 to 9 sixteen rows, so a band never passes 16 rows or 256
     * flag entries.
     */
    private static final BandSize[] BAND_SIZES = new BandSize[]{new BandSize(0, 1), new BandSize(1, 1), new BandSize(2, 1), new BandSize(3, 1), new BandSize(4, 4), new BandSize(8, 4), new BandSize(12, 4), new BandSize(16, 16), new BandSize(32, 16), new BandSize(48, 16)};
    private FontSet source;
    /**
     * Contexts for the zero-to-nonzero bit. The index is the remaining candidate count capped at
     * 7, plus 8 when the row holds nonzero values, so it runs 0 to 15.
     */
    private final Cell<Byte>[] cells = new Cell[32];
    /**
     * Eight contexts per band for the row-selection bit, indexed by a parent count of 0 to 3 plus
     * 4 when the band holds nonzero values.
     */
    private final Cell<Byte>[][] contexts;
    /**
     * Threshold per band; limits[0] stays 0 because band 0 uses weights instead.
     */
    private final int[] limits;
    /**
     * Per-column thresholds, used only by band 0.
     */
    private final int[] weights;
    /**
     * Per-position bits for the current band, 16 columns per row: 1 skip, 2 already nonzero, 8
     * zero candidate, 4 made nonzero in this call.
     */
    private final byte[] flags;
    /**
     * Per-row OR of the flag bits. Here 8 also stands for an absent row, and 4 marks a row chosen
     * for decoding.
     */
    private final byte[] rowFlags;
    private int bandIndex;
    /**
     * Counts full rounds starting from 1. Once it is negative, decoding has finished and
     * decodeBlock returns 0 at once.
     */
    private int state;
    private final Cell<Byte> signContext;
    private final Cell<Byte> zeroContext;

    public CoefficientDecoder() {
        int i;
        for (int i2 = 0; i2 < this.cells.length; i2++) {
            this.cells[i2] = new Cell<>((byte) 0);
        }
        this.contexts = new Cell[10][];
        for (int i3 = 0; i3 < this.contexts.length; i3++) {
            this.contexts[i3] = new Cell[8];
        }
        for (int b = 0; b < this.contexts.length; b++) {
            int c = 0;
            while (true) {
                i = c;
                if (i >= this.contexts[b].length) {
                    break;
                }
                c = i + 1;
                this.contexts[b][i] = new Cell<>((byte) 0);
            }
        }
        this.limits = new int[10];
        this.weights = new int[16];
        this.flags = new byte[256];
        this.rowFlags = new byte[16];
        this.bandIndex = 0;
        this.state = 1;
        this.signContext = new Cell<>((byte) 0);
        this.zeroContext = new Cell<>((byte) 0);
    }

    /**
     * Halves every weight and limit with an arithmetic shift and returns 1 if any of them is still
     * nonzero. decodeBlock uses that result to decide whether another round runs.
     */
    private int shiftBits() {
        boolean bitShifted = false;
        for (int i = 0; i < 16; i++) {
            int[] iArr = this.weights;
            int i2 = iArr[i] >> 1;
            iArr[i] = i2;
            if (i2 != 0) {
                bitShifted = true;
            }
        }
        for (int i3 = 0; i3 < this.limits.length; i3++) {
            int[] iArr2 = this.limits;
            int i4 = iArr2[i3] >> 1;
            iArr2[i3] = i4;
            if (i4 != 0) {
                bitShifted = true;
            }
        }
        return bitShifted ? 1 : 0;
    }

    public final CoefficientDecoder withSource(FontSet source2) {
        this.source = source2;
        int src = 0;
        int dst = 0;
        // Weights 0 to 3 take table entries 0 to 3, then each group of four columns shares one
        // entry (4, 5 and 6 in turn).
        for (int i = 0; i < 4; i++) {
            this.weights[dst] = BAND_VALUES[src];
            dst++;
            src++;
        }
        for (int i2 = 0; i2 < 4; i2++) {
            this.weights[dst] = BAND_VALUES[src];
            dst++;
        }
        int src2 = src + 1;
        for (int k = 0; k < 4; k++) {
            this.weights[dst] = BAND_VALUES[src2];
            dst++;
        }
        int src3 = src2 + 1;
        for (int m = 0; m < 4; m++) {
            this.weights[dst] = BAND_VALUES[src3];
            dst++;
        }
        int src4 = src3 + 1;
        this.limits[0] = 0;
        // Limits 1 to 9 take table entries 7 to 15.
        for (int b = 1; b < this.limits.length; b++) {
            this.limits[b] = BAND_VALUES[src4];
            src4++;
        }
        // Halving continues until weights[0] is below 32768. From 65536 that takes two calls and
        // leaves 16384, and every other weight and limit is divided by four as well.
        while (this.weights[0] >= 32768) {
            shiftBits();
        }
        return this;
    }

    /**
     * Decodes the band at bandIndex for every tree and then advances to the next band.
     */
    public final int decodeBlock(CodePageEncoding decoder) {
        boolean z;
        if (this.state < 0) {
            return 0;
        }
        // When z is set the band is skipped but still counted. In band 0, all 16 flags start at 1
        // and are cleared only for columns whose weight lies in 1..32767.
        if (this.bandIndex == 0) {
            boolean bytez = true;
            for (int i = 0; i < 16; i++) {
                int value = this.weights[i];
                this.flags[i] = 1;
                if (value > 0 && value < 32768) {
                    this.flags[i] = 0;
                    bytez = false;
                }
            }
            z = bytez;
        } else if (this.limits[this.bandIndex] <= 0 || this.limits[this.bandIndex] >= 32768) {
            z = true;
        } else {
            byte[] bArr = this.flags;
            int i2 = BAND_SIZES[this.bandIndex].getWidth() << 4;
            for (int index = 0; index < i2; index++) {
                bArr[index] = 0;
            }
            z = false;
        }
        if (!z) {
            BandSize[] bandSizes = BAND_SIZES;
            for (int t = 0; t < this.source.getTreeCount(); t++) {
                int y = bandSizes[this.bandIndex].getHeight();
                int height = bandSizes[this.bandIndex].getWidth();
                CharStringTree tree = this.source.getTrees()[t];
                int level = this.limits[this.bandIndex];
                byte[] bArr2 = this.flags;
                int i3 = 0;
                int rowFlag = 0;
                int k = 0;
                // Rebuilds the flags for this tree, keeping only the skip bit: each other position
                // becomes 2 if nonzero or 8 if zero. An absent row counts as 8, and its flags are
                // left untouched until the row is created below.
                while (i3 < height) {
                    short[] row = tree.getRow(y + i3);
                    int rowFlag2 = 8;
                    if (row != null) {
                        rowFlag2 = 0;
                        for (int bit = 0; bit < 16; bit++) {
                            int index2 = k + bit;
                            int flags2 = bArr2[index2] & 1;
                            if (flags2 == 0) {
                                if (row[bit] != 0) {
                                    flags2 |= 2;
                                } else {
                                    flags2 |= 8;
                                }
                            }
                            bArr2[index2] = (byte) flags2;
                            rowFlag2 |= flags2;
                        }
                    }
                    this.rowFlags[i3] = (byte) rowFlag2;
                    rowFlag |= rowFlag2;
                    k += 16;
                    i3++;
                }
                // Bands of fewer than 16 rows, or holding nonzero values, are always examined. A
                // 16-row band holding only zeros is examined only when a bit from zeroContext says
                // so.
                if (height < 16 || (rowFlag & 2) != 0 || ((rowFlag & 8) != 0 && decoder.decodeBit(this.zeroContext) != 0)) {
                    rowFlag |= 4;
                }
                if ((rowFlag & 4) != 0) {
                    for (int row2 = 0; row2 < height; row2++) {
                        if ((this.rowFlags[row2] & 8) != 0) {
                            int context = 0;
                            if (this.bandIndex > 0) {
                                // The parent position is (y + row2) × 4, split into a row and a
                                // column of 16. For band 4 with row2 = 1 that is 20, giving parent
                                // row 1 and columns 4 to 7; the nonzero count stops at 3.
                                int value2 = (y + row2) << 2;
                                short[] parentRow = tree.getRow(value2 >> 4);
                                int value3 = value2 & 15;
                                int context2 = 0;
                                if (parentRow != null) {
                                    if (parentRow[value3 & 15] != 0) {
                                        context2 = 0 + 1;
                                    }
                                    if (parentRow[(value3 + 1) & 15] != 0) {
                                        context2++;
                                    }
                                    if (parentRow[(value3 + 2) & 15] != 0) {
                                        context2++;
                                    }
                                    if (context2 < 3) {
                                        int i4 = (value3 + 3) & 15;
                                        if (parentRow[i4] != 0) {
                                            context2++;
                                        }
                                    }
                                }
                                context = context2;
                            }
                            if ((rowFlag & 2) != 0) {
                                context |= 4;
                            }
                            // A set bit from this band's context marks the row for decoding.
                            if (decoder.decodeBit(this.contexts[this.bandIndex][context]) != 0) {
                                byte[] bArr3 = this.rowFlags;
                                bArr3[row2] = (byte) (bArr3[row2] | 4);
                            }
                        }
                    }
                }
                int p = this.limits[this.bandIndex];
                if ((rowFlag & 4) != 0) {
                    int currentIndex2 = 0;
                    for (int row3 = 0; row3 < height; row3++) {
                        if ((this.rowFlags[row3] & 4) != 0) {
                            short[] row4 = tree.getRow(y + row3);
                            if (row4 == null) {
                                // A row created here had no flags rebuilt above, so its
                                // non-skipped positions are marked as zero candidates.
                                row4 = tree.createRow(y + row3);
                                for (int i5 = 0; i5 < 16; i5++) {
                                    if ((bArr2[currentIndex2 + i5] & 1) == 0) {
                                        bArr2[currentIndex2 + i5] = 8;
                                    }
                                }
                            }
                            int p2 = p;
                            int context4 = 0;
                            // The starting context is the number of zero candidates in the row.
                            for (int i6 = 0; i6 < 16; i6++) {
                                if ((bArr2[currentIndex2 + i6] & 8) != 0) {
                                    context4++;
                                }
                            }
                            for (int col = 0; col < 16; col++) {
                                int index3 = bArr2[currentIndex2 + col] & 8;
                                if (index3 != 0) {
                                    // Band 0 uses the column weight; other bands use the band
                                    // limit.
                                    int p3 = this.bandIndex == 0 ? this.weights[col] : p2;
                                    int context5 = Math.min(context4, 7);
                                    if ((this.rowFlags[row3] & 2) != 0) {
                                        context5 |= 8;
                                    }
                                    int m = context4;
                                    int context6 = decoder.decodeBit(this.cells[context5]);
                                    int currentIndex3 = currentIndex2 + col;
                                    // step plus half a step, less an eighth
                                    int count = p3 >> 1;
                                    // With p3 = 16384, count is 8192 and s = 16384 + 8192 - 2048 =
                                    // 22528.
                                    int s = p3 + count - (count >> 2);
                                    // A set bit makes the value nonzero, with a raw bit choosing a
                                    // negative sign. The position is flagged 4, not 2, so the
                                    // refinement pass below leaves it alone.
                                    if (context6 != 0) {
                                        bArr2[currentIndex3] = (byte) (bArr2[currentIndex3] | 4);
                                        if (decoder.decodeDirectBit() != 0) {
                                            row4[col] = (short) (-s);
                                        } else {
                                            row4[col] = (short) s;
                                        }
                                    }
                                    // After a new nonzero value the context restarts at 0;
                                    // otherwise it counts down the candidates left, never going
                                    // below 0.
                                    if ((bArr2[currentIndex3] & 4) != 0) {
                                        m = 0;
                                    } else if (m > 0) {
                                        m--;
                                    }
                                    context4 = m;
                                }
                            }
                        }
                        // Advances by 16 for every row, chosen or not, so the index stays aligned
                        // with flags.
                        currentIndex2 += 16;
                    }
                }
                // Refinement touches only positions flagged 2, and their rows exist because an
                // absent row never gets that flag.
                if ((rowFlag & 2) != 0) {
                    int currentIndex4 = 0;
                    for (int row5 = 0; row5 < height; row5++) {
                        if ((this.rowFlags[row5] & 2) != 0) {
                            short[] row6 = tree.getRow(y + row5);
                            for (int col2 = 0; col2 < 16; col2++) {
                                if ((bArr2[currentIndex4 + col2] & 2) != 0) {
                                    int value4 = row6[col2];
                                    int p4 = level;
                                    int i8 = value4 < 0 ? -value4 : value4;
                                    if (this.bandIndex == 0) {
                                        p4 = this.weights[col2];
                                    }
                                    // Values up to three steps get a quarter step added, then a
                                    // context-coded bit of 0 removes a whole step; larger values
                                    // use a raw bit for that choice. Half a step is added last.
                                    // With p4 = 1024, 2000 becomes 2768 on bit 1 or 1744 on bit 0,
                                    // and 4000 becomes 4512 or 3488.
                                    if (i8 <= (p4 * 3)) {
                                        i8 += p4 >> 2;
                                        if (decoder.decodeBit(this.signContext) == 0) {
                                            i8 -= p4;
                                        }
                                    } else if (decoder.decodeDirectBit() == 0) {
                                        i8 -= p4;
                                    }
                                    int i9 = i8 + (p4 >> 1);
                                    level = p4;
                                    // The stored value is nonzero here, so its sign is kept.
                                    if (row6[col2] > 0) {
                                        row6[col2] = (short) i9;
                                    } else {
                                        row6[col2] = (short) (-i9);
                                    }
                                }
                            }
                        }
                        currentIndex4 += 16;
                    }
                }
            }
        }
        // After band 9 the next round starts at band 0 and every threshold is halved. Once all
        // thresholds reach zero, state becomes -1 and every later call returns 0.
        this.bandIndex++;
        if (this.bandIndex < 10) {
            return 1;
        }
        this.bandIndex = 0;
        this.state++;
        if (shiftBits() != 0) {
            return 1;
        }
        this.state = -1;
        return 0;
    }
}
