/*
 * Converts three-byte R, G, B pixels into three-byte Y, Cb, Cr pixels using precomputed
 * fixed-point products. initialize must run before convertRows, because it fills yccTable. Each
 * output byte is the sum of three table entries shifted right by 16.
 */
package image.color.convert;

class RgbToYccConverter extends ColorConverter {
    // Eight 256-entry 16.16 fixed-point tables for the Y, Cb and Cr sums
    private int[] yccTable;

    /**
     * Scales by 65536 and adds 0.5, so the int cast rounds non-negative inputs to nearest. For
     * example, 0.299 becomes 19595.
     */
    private static int toFixed16(double value) {
        double scaled = value * 65536.0 + 0.5;
        return (int)scaled;
    }

    @Override
    protected final void validate() {
        this.yccTable = new int[2048];

        for(int level = 0; level <= 255; ++level) {
            this.yccTable[level] = toFixed16(0.299) * level;
            this.yccTable[level + 256] = toFixed16(0.587) * level;
            // Adds 32768, half of one 16.16 unit, once per Y sum so the shift rounds to nearest.
            // For white, (19595 + 38470 + 7471) × 255 + 32768 = 16744448, which shifted by 16
            // gives 255.
            this.yccTable[level + 512] = toFixed16(0.114) * level + 32768;
            this.yccTable[level + 768] = -toFixed16(0.16874) * level;
            this.yccTable[level + 1024] = -toFixed16(0.33126) * level;
            this.yccTable[level + 1280] = toFixed16(0.5) * level + 8388608 + '耀' - 1;
            this.yccTable[level + 1536] = -toFixed16(0.41869) * level;
            this.yccTable[level + 1792] = -toFixed16(0.08131) * level;
        }

    }

    @Override
    protected final void convertRows(byte[] source, int sourceOffset, int sourceBitOffset, int width, int height, byte[] dest, int destOffset, int destStride) {
        for(int row = 0; row < height; ++row) {
            int src = sourceOffset + this.sourceLineSize * row;
            int dst = row * destStride + destOffset;

            for(int x = 0; x < width; ++x) {
                int redPos = src++;
                int red = source[redPos] & 255;
                int greenPos = src++;
                int green = source[greenPos] & 255;
                int blue = source[src++] & 255;
                // The cast keeps the low 8 bits of the shifted sum.
                dest[dst++] = (byte)(this.yccTable[red] + this.yccTable[green + 256] + this.yccTable[blue + 512] >> 16);
                dest[dst++] = (byte)(this.yccTable[red + 768] + this.yccTable[green + 1024] + this.yccTable[blue + 1280] >> 16);
                // The Cr sum uses the 0.5 segment at 1280 for red, the same segment the Cb sum
                // uses for blue, so only eight segments are needed.
                dest[dst++] = (byte)(this.yccTable[red + 1280] + this.yccTable[green + 1536] + this.yccTable[blue + 1792] >> 16);
            }
        }

    }
}
