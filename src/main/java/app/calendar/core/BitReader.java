/*
 * Lookup tables of the code-block encoder, built once from the coding rules of ITU-T T.800 Annex
 * D. The neighbour bits of a coefficient's flags are those that BlockEncoder.markNeighbors sets:
 * 0x01 NE, 0x02 SE, 0x04 SW, 0x08 NW significant, 0x10 N, 0x20 E, 0x40 S, 0x80 W significant, and
 * 0x100 N, 0x200 E, 0x400 S, 0x800 W negative.
 *
 * - byte table: zero-coding context (0 to 8, Table D.1) at orientation * 256 + the low flag byte.
 * - sign and magnitude tables: XOR bit and sign-coding context (9 to 13, Table D.3) at the flag
 *   bits 4 to 11.
 * - bit tables: decrease of the squared error, in units of 1/8192 of the squared step at the
 *   plane, when a coefficient becomes significant or is refined, indexed by the seven magnitude
 *   bits from the plane down (six of them below it). The low tables serve the planes where no
 *   bit below is left, so the error after coding counts as zero.
 */
package app.calendar.core;

public final class BitReader {

    private static final byte[] BYTE_TABLE = new byte[4 * 256];
    private static final byte[] SIGN_TABLE = new byte[256];
    private static final byte[] MAGNITUDE_TABLE = new byte[256];
    private static final int[] LOW_BIT_TABLE = new int[128];
    private static final int[] HIGH_BIT_TABLE = new int[128];
    private static final int[] REFINEMENT_LOW_TABLE = new int[128];
    private static final int[] REFINEMENT_HIGH_TABLE = new int[128];

    static {
        for (int orient = 0; orient < 4; orient++) {
            for (int f = 0; f < 256; f++) {
                BYTE_TABLE[orient << 8 | f] = (byte) zeroContext(f, orient);
            }
        }
        for (int i = 0; i < 256; i++) {
            // i holds the flag bits 4 to 11: N, E, S, W significant, then N, E, S, W negative.
            int h = contribution(i, 0x2, 0x20) + contribution(i, 0x8, 0x80);
            int v = contribution(i, 0x1, 0x10) + contribution(i, 0x4, 0x40);
            h = Math.max(-1, Math.min(1, h));
            v = Math.max(-1, Math.min(1, v));
            // Table D.3: a negative horizontal contribution, or none with a negative vertical one,
            // mirrors the context and flips the predicted sign.
            int xor = 0;
            if (h < 0 || (h == 0 && v < 0)) {
                h = -h;
                v = -v;
                xor = 1;
            }
            MAGNITUDE_TABLE[i] = (byte) (h == 0 ? 9 + Math.abs(v) : 12 + v);
            SIGN_TABLE[i] = (byte) xor;
        }
        for (int i = 0; i < 128; i++) {
            // Magnitude bits from the plane down, as a multiple of the step at the plane.
            double t = i / 64.0;
            HIGH_BIT_TABLE[i] = errorDecrease(t * t - (t - 1.5) * (t - 1.5));
            LOW_BIT_TABLE[i] = errorDecrease(t * t);
            double u = t - 1.0;
            double w = (i & 64) != 0 ? t - 1.5 : t - 0.5;
            REFINEMENT_HIGH_TABLE[i] = errorDecrease(u * u - w * w);
            REFINEMENT_LOW_TABLE[i] = errorDecrease(u * u);
        }
    }

    private BitReader() {
    }

    // Table D.1. Orientation 0 is LL, 1 HL (horizontally high-pass), 2 LH and 3 HH.
    private static int zeroContext(int f, int orient) {
        int h = bit(f, 0x20) + bit(f, 0x80);
        int v = bit(f, 0x10) + bit(f, 0x40);
        int d = bit(f, 0x01) + bit(f, 0x02) + bit(f, 0x04) + bit(f, 0x08);
        if (orient == 3) {
            int hv = h + v;
            if (d >= 3) {
                return 8;
            }
            if (d == 2) {
                return hv >= 1 ? 7 : 6;
            }
            if (d == 1) {
                return hv >= 2 ? 5 : hv == 1 ? 4 : 3;
            }
            return hv >= 2 ? 2 : hv;
        }
        if (orient == 1) {
            int t = h;
            h = v;
            v = t;
        }
        if (h == 2) {
            return 8;
        }
        if (h == 1) {
            return v >= 1 ? 7 : d >= 1 ? 6 : 5;
        }
        if (v >= 1) {
            return v == 2 ? 4 : 3;
        }
        return d >= 2 ? 2 : d;
    }

    private static int bit(int f, int mask) {
        return (f & mask) != 0 ? 1 : 0;
    }

    // +1 for a significant positive neighbour, -1 for a significant negative one, 0 otherwise.
    private static int contribution(int i, int significant, int negative) {
        if ((i & significant) == 0) {
            return 0;
        }
        return (i & negative) != 0 ? -1 : 1;
    }

    // Rounds to the six fraction bits, then scales by 8192; a negative decrease counts as none.
    private static int errorDecrease(double value) {
        return Math.max(0, (int) (Math.floor(value * 64.0 + 0.5) / 64.0 * 8192.0));
    }

    public static byte[] getByteTable() {
        return BYTE_TABLE;
    }

    public static byte[] getSignTable() {
        return SIGN_TABLE;
    }

    public static byte[] getMagnitudeTable() {
        return MAGNITUDE_TABLE;
    }

    public static int[] getLowBitTable() {
        return LOW_BIT_TABLE;
    }

    public static int[] getHighBitTable() {
        return HIGH_BIT_TABLE;
    }

    public static int[] getRefinementLowTable() {
        return REFINEMENT_LOW_TABLE;
    }

    public static int[] getRefinementHighTable() {
        return REFINEMENT_HIGH_TABLE;
    }
}
