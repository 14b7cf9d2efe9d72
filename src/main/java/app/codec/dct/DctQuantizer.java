/*
 * Level-shifts, forward-transforms and quantizes 8x8 sample blocks in place for a JPEG frame.
 * initTables must run first. It builds one scaled divisor table per table id the components use
 * and records which table each block position of the MCU takes. transformAndQuantize then picks
 * each block's table by its position in the input array. The transform is a separable integer DCT,
 * rows then columns, using fixed-point multipliers.
 */
package app.codec.dct;

import psd.error.NotSupportedException;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.JpegFrameState;
import app.jpeg.segment.QuantTable;
import app.arrays.TypeUtil;
import app.jpeg.IntMath;
import app.array2.ObjectArray;

public class DctQuantizer {
    private final JpegFrameState config;
    /**
     * Indexed by table id, so ids must lie between 0 and 3.
     */
    private final int[][] quantTables = new int[4][];
    /**
     * One slot per block of the MCU in component order, each holding the table copied for that
     * block; ten slots are allocated.
     */
    private final QuantTable[] huffTables;
    private boolean ready;

    public DctQuantizer(JpegFrameState state) {
        this.ready = false;
        this.huffTables = (QuantTable[]) ObjectArray.getArray(
                ObjectArray.createVector(TypeUtil.classOf(QuantTable.class), 10));
        this.config = state;
    }

    public void initTables() {
        FrameComponent[] components = this.config.getHeaderInfo().getComponents();

        int i = 0;

        for (FrameComponent component : components) {
            byte tableId = component.getQuantTableId();
            QuantTable table = (QuantTable) this.config.getAcTables().get(tableId);
            // A table id shared by several components is built only once.
            if (this.quantTables[tableId & 255] == null) {
                this.quantTables[tableId & 255] = new int[64];

                for (int j = 0; j < 64; ++j) {
                    // Each divisor is scaled by 8 (shift 3) because the transform below leaves its
                    // outputs 8 times larger than plain coefficients.
                    this.quantTables[tableId & 255][j] = table.values[j] << 3;
                }
            }

            // One copy is made per sampled block: a component sampled 2 by 2 takes four
            // consecutive slots, so i ends at the MCU's block count.
            for (int v = 0; v < (component.getHorizontalSampling() & 255); ++v) {
                for (int h = 0; h < (component.getVerticalSampling() & 255); ++h) {
                    table.copyInto(this.huffTables[i]);
                    ++i;
                }
            }
        }

        this.ready = true;
    }

    public boolean isReady() {
        return this.ready;
    }

    public short[][] transformAndQuantize(short[][] blocks) {
        byte precision;
        // Sample precision comes from the output settings and defaults to 8 bits when none are
        // set.
        if (this.config.getOutput() != null) {
            precision = this.config.getOutput().getPrecision();
        } else {
            precision = 8;
        }

        int[][] tables = this.quantTables;

        for (int index = 0; index < blocks.length; ++index) {
            short[] samples = blocks[index];
            int[] block = new int[64];
            byte bits;
            if ((bits = precision) != 8) {
                if (bits != 12) {
                    throw new NotSupportedException("Jpeg DCT supports only 8 or 12-bit per sample.");
                }

                // 12-bit samples are centered by subtracting 2048. 8-bit ones subtract 128, which
                // maps 0..255 onto -128..127 so the byte cast keeps the value.
                for (int k = 0; k < 64; ++k) {
                    block[k] = (short) (samples[k] - 2048);
                }
            } else {
                for (int k = 0; k < 64; ++k) {
                    block[k] = (byte) (samples[k] - 128);
                }
            }

            // The block's index in the input array selects the per-block copy made by initTables.
            // Blocks must therefore follow the same MCU order and not outnumber the filled slots.
            int tableIndex = this.huffTables[index].getTableId() & 255;
            int offset = 0;

            // forward DCT over the rows
            for (int row = 7; row >= 0; --row) {
                int tmp0 = block[offset + 0] + block[offset + 7];
                int tmp7 = block[offset + 0] - block[offset + 7];
                int tmp1 = block[offset + 1] + block[offset + 6];
                int tmp6 = block[offset + 1] - block[offset + 6];
                int tmp2 = block[offset + 2] + block[offset + 5];
                int tmp5 = block[offset + 2] - block[offset + 5];
                int tmp3 = block[offset + 3] + block[offset + 4];
                int tmp4 = block[offset + 3] - block[offset + 4];
                int tmp10 = tmp0 + tmp3;
                int tmp13 = tmp0 - tmp3;
                int tmp11 = tmp1 + tmp2;
                int tmp12 = tmp1 - tmp2;
                // Even outputs of the row pass keep 2 extra fraction bits (shift left 2). The
                // multiplied outputs drop 11 of their 13 fixed-point bits, so they keep the same
                // 2.
                block[offset + 0] = tmp10 + tmp11 << 2;
                block[offset + 4] = tmp10 - tmp11 << 2;
                int z1 = (tmp12 + tmp13) * 4433;
                block[offset + 2] = IntMath.roundShiftRight(tmp13 * 6270 + z1, 11);
                block[offset + 6] = IntMath.roundShiftRight(z1 + tmp12 * -15137, 11);
                int sum46 = tmp4 + tmp6;
                int sum57 = tmp5 + tmp7;
                int z5 = (sum46 + sum57) * 9633;
                int mul47 = (tmp4 + tmp7) * -7373;
                int mul56 = (tmp5 + tmp6) * -20995;
                int z3 = sum46 * -16069 + z5;
                int z4 = sum57 * -3196 + z5;
                block[offset + 7] = IntMath.roundShiftRight(tmp4 * 2446 + mul47 + z3, 11);
                block[offset + 5] = IntMath.roundShiftRight(tmp5 * 16819 + mul56 + z4, 11);
                block[offset + 3] = IntMath.roundShiftRight(tmp6 * 25172 + mul56 + z3, 11);
                block[offset + 1] = IntMath.roundShiftRight(tmp7 * 12299 + mul47 + z4, 11);
                offset += 8;
            }

            int column = 0;

            // forward DCT over the columns
            for (int count = 7; count >= 0; --count) {
                int tmp0 = block[column + 0] + block[column + 56];
                int tmp7 = block[column + 0] - block[column + 56];
                int tmp1 = block[column + 8] + block[column + 48];
                int tmp6 = block[column + 8] - block[column + 48];
                int tmp2 = block[column + 16] + block[column + 40];
                int tmp5 = block[column + 16] - block[column + 40];
                int tmp3 = block[column + 24] + block[column + 32];
                int tmp4 = block[column + 24] - block[column + 32];
                int tmp10 = tmp0 + tmp3;
                int tmp13 = tmp0 - tmp3;
                int tmp11 = tmp1 + tmp2;
                int tmp12 = tmp1 - tmp2;
                // The column pass removes the 2 row bits: plain sums shift right 2 and multiplied
                // sums shift right 15 (13 + 2). This leaves results scaled by 8, which matches the
                // scaled divisors.
                block[column + 0] = IntMath.roundShiftRight(tmp10 + tmp11, 2);
                block[column + 32] = IntMath.roundShiftRight(tmp10 - tmp11, 2);
                int z1 = (tmp12 + tmp13) * 4433;
                block[column + 16] = IntMath.roundShiftRight(tmp13 * 6270 + z1, 15);
                block[column + 48] = IntMath.roundShiftRight(z1 + tmp12 * -15137, 15);
                int sum46 = tmp4 + tmp6;
                int sum57 = tmp5 + tmp7;
                int z5 = (sum46 + sum57) * 9633;
                int mul47 = (tmp4 + tmp7) * -7373;
                int mul56 = (tmp5 + tmp6) * -20995;
                int z3 = sum46 * -16069 + z5;
                int z4 = sum57 * -3196 + z5;
                block[column + 56] = IntMath.roundShiftRight(tmp4 * 2446 + mul47 + z3, 15);
                block[column + 40] = IntMath.roundShiftRight(tmp5 * 16819 + mul56 + z4, 15);
                block[column + 24] = IntMath.roundShiftRight(tmp6 * 25172 + mul56 + z3, 15);
                block[column + 8] = IntMath.roundShiftRight(tmp7 * 12299 + mul47 + z4, 15);
                ++column;
            }

            int[] table = tables[tableIndex];

            // quantize with rounding to the nearest value
            for (int k = 0; k < 64; ++k) {
                int divisor = table[k];
                // Half the divisor is added to the magnitude so that division rounds to nearest,
                // and the sign is restored afterwards. Example: -37 with divisor 16 gives (37 + 8)
                // / 16 = 2, stored as -2. Any magnitude whose rounded sum stays below the divisor
                // becomes 0.
                int value = block[k] < 0 ? -block[k] + (divisor >> 1) : block[k] + (divisor >> 1);
                int quotient;
                if (block[k] < 0) {
                    quotient = divisor <= value ? (value /= divisor) : 0;
                    value = -quotient;
                } else {
                    quotient = divisor <= value ? (value /= divisor) : 0;
                    value = quotient;
                }

                // Results overwrite the input samples, and the same array is returned.
                samples[k] = (short) value;
            }
        }

        return blocks;
    }
}
