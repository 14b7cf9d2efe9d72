/*
 * Dequantizes and inverse-transforms 8x8 coefficient blocks of a JPEG frame into component sample
 * rows. The coefficients come in natural (row-major) order, as the entropy decoders store them,
 * while a quantization table holds its 64 values in stream (zigzag) order; each component's table
 * is therefore reordered once and kept until the decode context holds another table for its id.
 * The transform is the separable integer IDCT, columns then rows, with the same fixed-point
 * multipliers as the forward transform of DctQuantizer. Results are level-shifted by half the
 * sample range and clamped through the range table the caller passes, whose identity run starts
 * at the table size.
 */
package app.codec.dct;

import app.jpeg.ZigZag;
import app.jpeg.segment.DecodeContext;
import app.jpeg.segment.FrameComponent;
import app.jpeg.segment.QuantTable;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import app.array2.StringUtils2;

public class DictLookup {
    private static final int CONST_BITS = 13;
    private static final int FIX_0_298631336 = 2446;
    private static final int FIX_0_390180644 = 3196;
    private static final int FIX_0_541196100 = 4433;
    private static final int FIX_0_765366865 = 6270;
    private static final int FIX_0_899976223 = 7373;
    private static final int FIX_1_175875602 = 9633;
    private static final int FIX_1_501321110 = 12299;
    private static final int FIX_1_847759065 = 15137;
    private static final int FIX_1_961570560 = 16069;
    private static final int FIX_2_053119869 = 16819;
    private static final int FIX_2_562915447 = 20995;
    private static final int FIX_3_072711026 = 25172;

    private final DecodeContext context;
    /**
     * Indexed by component id: the table the multipliers were built from and the multipliers in
     * natural order.
     */
    private final QuantTable[] sourceTables = new QuantTable[256];
    private final int[][] multipliers = new int[256][];

    public DictLookup(DecodeContext context) {
        this.context = context;
    }

    /**
     * Writes the 8x8 samples of an 8-bit block to output, row by row from (row, column), with
     * stride bytes between rows.
     */
    public void transform(short[] block, int componentId, byte[] output, int row, int column, int stride,
            byte[] rangeTable, int tableSize, int[] workspace) {
        int[] quant = getMultipliers(componentId);
        transformColumns(block, quant, workspace, 2);
        int center = tableSize >> 1;
        int shift = CONST_BITS + 2 + 3;
        for (int y = 0; y < 8; y++) {
            int[] values = transformRow(workspace, y << 3, shift, 2);
            int offset = (row + y) * stride + column;
            for (int x = 0; x < 8; x++) {
                output[offset + x] = rangeTable[rangeIndex(tableSize, center + values[x])];
            }
        }
    }

    /**
     * The 12-bit form of transform: samples are clamped to 0..4095 through the short range table
     * and stored in the byte rows with their four low bits dropped.
     */
    public void transform12(short[] block, int componentId, byte[] output, int row, int column, int stride,
            short[] rangeTable, int tableSize, int[] workspace) {
        int[] quant = getMultipliers(componentId);
        transformColumns(block, quant, workspace, 1);
        int center = tableSize >> 1;
        int shift = CONST_BITS + 1 + 3;
        for (int y = 0; y < 8; y++) {
            int[] values = transformRow(workspace, y << 3, shift, 1);
            int offset = (row + y) * stride + column;
            for (int x = 0; x < 8; x++) {
                output[offset + x] = (byte) (rangeTable[rangeIndex(tableSize, center + values[x])] >> 4);
            }
        }
    }

    private int[] getMultipliers(int componentId) {
        FrameComponent component = null;
        for (FrameComponent candidate : this.context.getFrame().getComponents()) {
            if ((candidate.getId() & 0xFF) == componentId) {
                component = candidate;
                break;
            }
        }
        QuantTable table = component == null ? null
                : this.context.getQuantStore().get(component.getQuantTableId() & 0xFF);
        if (table == null) {
            throw new AppFailure(StringUtils2.Empty,
                    new IoFailure("Jpeg quantization table is missing. Cannot load image."));
        }
        if (this.sourceTables[componentId] != table) {
            int[] quant = new int[64];
            for (int k = 0; k < 64; k++) {
                quant[ZigZag.ZIGZAG[k]] = table.values[k];
            }
            this.multipliers[componentId] = quant;
            this.sourceTables[componentId] = table;
        }
        return this.multipliers[componentId];
    }

    /**
     * The table holds zeros below tableSize, the identity run from tableSize and the top value
     * from twice tableSize; samples outside the table's reach are held to its ends.
     */
    private static int rangeIndex(int tableSize, int sample) {
        int index = tableSize + sample;
        return index < 0 ? 0 : Math.min(index, 3 * tableSize - 1);
    }

    private static int descale(int value, int bits) {
        return (value + (1 << (bits - 1))) >> bits;
    }

    // First pass: dequantizes each column and leaves it scaled by 2^pass1Bits in the workspace.
    private static void transformColumns(short[] block, int[] quant, int[] workspace, int pass1Bits) {
        for (int col = 0; col < 8; col++) {
            if (block[8 + col] == 0 && block[16 + col] == 0 && block[24 + col] == 0 && block[32 + col] == 0
                    && block[40 + col] == 0 && block[48 + col] == 0 && block[56 + col] == 0) {
                // Only the DC term: the whole column takes its value.
                int dc = (block[col] * quant[col]) << pass1Bits;
                for (int r = 0; r < 8; r++) {
                    workspace[(r << 3) + col] = dc;
                }
                continue;
            }
            int z2 = block[16 + col] * quant[16 + col];
            int z3 = block[48 + col] * quant[48 + col];
            int z1 = (z2 + z3) * FIX_0_541196100;
            int tmp2 = z1 - z3 * FIX_1_847759065;
            int tmp3 = z1 + z2 * FIX_0_765366865;
            z2 = block[col] * quant[col];
            z3 = block[32 + col] * quant[32 + col];
            int tmp0 = (z2 + z3) << CONST_BITS;
            int tmp1 = (z2 - z3) << CONST_BITS;
            int tmp10 = tmp0 + tmp3;
            int tmp13 = tmp0 - tmp3;
            int tmp11 = tmp1 + tmp2;
            int tmp12 = tmp1 - tmp2;

            tmp0 = block[56 + col] * quant[56 + col];
            tmp1 = block[40 + col] * quant[40 + col];
            tmp2 = block[24 + col] * quant[24 + col];
            tmp3 = block[8 + col] * quant[8 + col];
            int[] odd = oddPart(tmp0, tmp1, tmp2, tmp3);

            int bits = CONST_BITS - pass1Bits;
            workspace[col] = descale(tmp10 + odd[3], bits);
            workspace[56 + col] = descale(tmp10 - odd[3], bits);
            workspace[8 + col] = descale(tmp11 + odd[2], bits);
            workspace[48 + col] = descale(tmp11 - odd[2], bits);
            workspace[16 + col] = descale(tmp12 + odd[1], bits);
            workspace[40 + col] = descale(tmp12 - odd[1], bits);
            workspace[24 + col] = descale(tmp13 + odd[0], bits);
            workspace[32 + col] = descale(tmp13 - odd[0], bits);
        }
    }

    // Second pass: one workspace row to eight centred samples, still to be level-shifted.
    private static int[] transformRow(int[] workspace, int offset, int shift, int pass1Bits) {
        int[] values = new int[8];
        if (workspace[offset + 1] == 0 && workspace[offset + 2] == 0 && workspace[offset + 3] == 0
                && workspace[offset + 4] == 0 && workspace[offset + 5] == 0 && workspace[offset + 6] == 0
                && workspace[offset + 7] == 0) {
            int dc = descale(workspace[offset], pass1Bits + 3);
            for (int x = 0; x < 8; x++) {
                values[x] = dc;
            }
            return values;
        }
        int z2 = workspace[offset + 2];
        int z3 = workspace[offset + 6];
        int z1 = (z2 + z3) * FIX_0_541196100;
        int tmp2 = z1 - z3 * FIX_1_847759065;
        int tmp3 = z1 + z2 * FIX_0_765366865;
        int tmp0 = (workspace[offset] + workspace[offset + 4]) << CONST_BITS;
        int tmp1 = (workspace[offset] - workspace[offset + 4]) << CONST_BITS;
        int tmp10 = tmp0 + tmp3;
        int tmp13 = tmp0 - tmp3;
        int tmp11 = tmp1 + tmp2;
        int tmp12 = tmp1 - tmp2;
        int[] odd = oddPart(workspace[offset + 7], workspace[offset + 5], workspace[offset + 3], workspace[offset + 1]);
        values[0] = descale(tmp10 + odd[3], shift);
        values[7] = descale(tmp10 - odd[3], shift);
        values[1] = descale(tmp11 + odd[2], shift);
        values[6] = descale(tmp11 - odd[2], shift);
        values[2] = descale(tmp12 + odd[1], shift);
        values[5] = descale(tmp12 - odd[1], shift);
        values[3] = descale(tmp13 + odd[0], shift);
        values[4] = descale(tmp13 - odd[0], shift);
        return values;
    }

    // The odd half of the 8-point IDCT from the inputs at positions 7, 5, 3 and 1.
    private static int[] oddPart(int tmp0, int tmp1, int tmp2, int tmp3) {
        int z1 = tmp0 + tmp3;
        int z2 = tmp1 + tmp2;
        int z3 = tmp0 + tmp2;
        int z4 = tmp1 + tmp3;
        int z5 = (z3 + z4) * FIX_1_175875602;
        tmp0 *= FIX_0_298631336;
        tmp1 *= FIX_2_053119869;
        tmp2 *= FIX_3_072711026;
        tmp3 *= FIX_1_501321110;
        z1 *= -FIX_0_899976223;
        z2 *= -FIX_2_562915447;
        z3 = z3 * -FIX_1_961570560 + z5;
        z4 = z4 * -FIX_0_390180644 + z5;
        return new int[] { tmp0 + z1 + z3, tmp1 + z2 + z4, tmp2 + z2 + z3, tmp3 + z1 + z4 };
    }
}
