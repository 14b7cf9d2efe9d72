/*
 * Packs 0..255 components into 15-bit values and expands 5-6-5 or 5-5-5 values back to 0..255,
 * rounding to nearest each way. The expand methods write into an RgbTriple that the caller owns
 * and reuses.
 */
package image.color.convert;

public final class ColorPacker {

    public static int packRgb555Bytes(byte r,byte g,byte b) {
        return packRgb555((int)r & 255, (int)g & 255, (int)b & 255);
    }

    public static int packRgb555(int r, int g, int b) {
        // blue in bits 0..4, green in bits 5..9, red in bits 10..14
        return quantizeFiveBits(b, 0) | quantizeFiveBits(g, 5) |
                quantizeFiveBits(r, 10);
    }

    // (assuming the range of a color component is 0..255)
    private static int quantizeFiveBits(int value, int shift) {
        // Rounded to nearest: 128*31=3968 gives 15 remainder 143, which is over 127, so the field
        // is 16.
        int ret = (value * 31);
        // The mask keeps five bits, so 255 maps to 31 and 0 to 0.
        return (((ret / 255) + ((ret % 255) > 127 ? 1 : 0)) & 31) <<
                shift;
    }

    public static void expand565(int val, RgbTriple triple) {
        // While CHECK_NULLS is true this test is skipped, and a null triple fails at the first
        // field write instead.
        if(!CHECK_NULLS  &&  triple == null) {
            throw new AssertionError();
        }

        int r = val & 0xF800;
        r = r >> 11;
        // Five bits scale to 0..255 with rounding: r=16 gives 4080/31 = 131 remainder 19, which is
        // over 15, so 132.
        triple.red = ((r * 255) / 31) + (((r * 255) % 31) > 15 ? 1 : 0);

        int g = val & 0x07E0;
        g = g >> 5;
        // Green has six bits, so it scales by 255/63 and rounds up when the remainder is over 31.
        triple.green = ((g * 255) / 63) + (((g * 255) % 63) > 31 ? 1 : 0);

        int b = val & 0x001F;
        triple.blue = ((b * 255) / 31) + (((b * 255) % 31) > 15 ? 1 : 0);
    }

    public static void expand555(int val, RgbTriple triple) {
        if(!CHECK_NULLS  &&  triple == null) {
            throw new AssertionError();
        }

        int r = val & 0x7C00;
        r = r >> 10;
        triple.red = ((r * 255) / 31) + (((r * 255) % 31) > 15 ? 1 : 0);

        int g = val & 0x03E0;
        g = g >> 5;
        triple.green = ((g * 255) / 31) + (((g * 255) % 31) > 15 ? 1 : 0);

        int b = val & 0x001F;
        triple.blue = ((b * 255) / 31) + (((b * 255) % 31) > 15 ? 1 : 0);
    }


    static class RgbTriple {
        int red;
        int green;
        int blue;

        static void composeAlpha(final int input[], int output[]) {
            // For each of the first three entries this gives (255-c)*(255-input[3])/255 rounded to
            // nearest: c=0 with input[3]=0 gives 65025/255 = 255.
            output[0] = (255 - input[0]) * (255 - input[3]);
            output[0] = (output[0] / 255) + ((output[0] % 255) > 127 ? 1 : 0);
            output[1] = (255 - input[1]) * (255 - input[3]);
            output[1] = (output[1] / 255) + ((output[1] % 255) > 127 ? 1 : 0);
            output[2] = (255 - input[2]) * (255 - input[3]);
            output[2] = (output[2] / 255) + ((output[2] % 255) > 127 ? 1 : 0);
        }

    }

    /**
     * Controls the null test in expand565 and expand555; while true that test is skipped.
     */
    private static boolean CHECK_NULLS = true;

}
