/*
 * Conversions between 8-bit gamma-encoded samples and the 16-bit linear samples of the 48 and 64
 * bits-per-pixel formats, whose range is 0 to 8192 (8192 meaning full intensity, as in GDI+).
 * lookupScaled turns a linear value into an 8-bit value with gamma 2.2 and clamps at both ends;
 * toUnsigned16 is its inverse for one byte. lookupPacked handles premultiplied pairs: the key holds
 * the linear alpha in bits 16 to 31 and the premultiplied linear colour in bits 0 to 15, and the
 * result holds the unpremultiplied 8-bit colour in bits 0 to 7 and the 8-bit alpha in bits 8 to
 * 15. A key whose alpha is 0 has no colour to recover, and lookupPacked throws
 * IllegalStateException so callers can fall back to their own handling.
 */
package app.image.codec2;

final class LinearSamples {

    /** The linear value standing for full intensity. */
    static final int ONE = 8192;

    private static final double GAMMA = 2.2;

    /** 8-bit gamma-encoded value for every linear value from 0 to ONE. */
    private static final byte[] TO_GAMMA = new byte[ONE + 1];

    /** Linear value for every 8-bit gamma-encoded value. */
    private static final int[] TO_LINEAR = new int[256];

    static {
        for (int v = 0; v <= ONE; v++) {
            TO_GAMMA[v] = (byte) Math.round(255.0 * Math.pow(v / (double) ONE, 1.0 / GAMMA));
        }
        for (int v = 0; v < 256; v++) {
            TO_LINEAR[v] = (int) Math.round(ONE * Math.pow(v / 255.0, GAMMA));
        }
    }

    private LinearSamples() {
    }

    /**
     * The 8-bit gamma-encoded value of a linear value; values at or above ONE give 255 and values
     * at or below 0 give 0.
     */
    static int lookupScaled(int linear) {
        if (linear <= 0) {
            return 0;
        }
        if (linear >= ONE) {
            return 255;
        }
        return TO_GAMMA[linear] & 255;
    }

    /**
     * Unpremultiplies one colour of a premultiplied pair; see the class comment for the key and
     * result layouts. The alpha is the linear alpha divided by 32, capped at 255, and the colour is
     * the ratio of colour to alpha, gamma-encoded.
     *
     * @throws IllegalStateException when the alpha in the key is 0.
     */
    static int lookupPacked(long key) {
        int alpha = (int) ((key >>> 16) & 0xFFFF);
        int colour = (int) (key & 0xFFFF);
        if (alpha == 0) {
            throw new IllegalStateException("A zero alpha has no unpremultiplied colour.");
        }
        int alpha8 = Math.min(255, alpha >> 5);
        int unpremultiplied = (int) Math.min((long) ONE, (long) colour * ONE / alpha);
        return lookupScaled(unpremultiplied) | (alpha8 << 8);
    }

    /** Premultiplied linear values, byte-swapped; built on first use by premultipliedTable. */
    private static int[] premultiplied;

    /**
     * A 65536-entry table indexed by an 8-bit gamma-encoded channel in the high byte and an 8-bit
     * alpha in the low byte. Each entry is the channel's linear value times alpha / 255, with its
     * two bytes swapped, so writing the entry's high byte first stores the value low byte first.
     */
    static synchronized int[] premultipliedTable() {
        if (premultiplied == null) {
            int[] table = new int[65536];
            for (int channel = 0; channel < 256; channel++) {
                for (int alpha = 0; alpha < 256; alpha++) {
                    int value = (TO_LINEAR[channel] * alpha + 127) / 255;
                    table[(channel << 8) | alpha] = ((value & 0xFF) << 8) | (value >> 8);
                }
            }
            premultiplied = table;
        }
        return premultiplied;
    }

    /**
     * The linear value of an 8-bit gamma-encoded sample, from 0 to ONE; 255 gives 8192 and 0
     * gives 0.
     */
    static int toUnsigned16(byte value) {
        return TO_LINEAR[value & 255];
    }
}
