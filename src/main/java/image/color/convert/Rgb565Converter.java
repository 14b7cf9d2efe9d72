/*
 * Converts three-byte YCbCr pixels into 16-bit pixels with five bits per color. The constructor
 * fills lookupTable3 with fixed-point contributions for each component value. convertRows then
 * only adds table entries, shifts out the fraction and clamps, before quantizing each channel to
 * five bits.
 */
package image.color.convert;

import app.arrays.TypeUtil;

public class Rgb565Converter extends YcbcrConverter
{
    /**
     * Luma weights 0.299, 0.587 and 0.114, as in ITU-R BT.601.
     */
    private double redWeight;
    private double greenWeight;
    private double blueWeight;
    /**
     * Seven 256-entry segments. Offsets 0, 256 and 512 hold the luma term for red, green and blue;
     * 768 holds Cr's term for red, 1024 Cb's term for green, 1280 Cr's term for green and 1536
     * Cb's term for blue.
     */
    private int[] lookupTable3;
    
    // Builds 16.16 fixed-point tables for the YCbCr to RGB conversion
    public Rgb565Converter() {
        this.redWeight = 0.299;
        this.greenWeight = 0.587;
        this.blueWeight = 0.114;
        // Derived coefficients: crWeight 1.402, crGreen about 0.344, cbGreen about 0.714 and
        // cbWeight 1.772. In convertRows crGreen is applied to Cb and cbGreen to Cr.
        final double crWeight = 2.0 - this.redWeight * 2.0;
        final double crGreen = this.blueWeight * (2.0 - this.blueWeight * 2.0) / this.greenWeight;
        final double cbGreen = this.redWeight * crWeight / this.greenWeight;
        final double cbWeight = 2.0 - this.blueWeight * 2.0;
        this.lookupTable3 = new int[1792];
        for (int i = 0; i < 256; ++i) {
            this.lookupTable3[i] = 65536 * i;
            this.lookupTable3[i + 256] = 65536 * i;
            this.lookupTable3[i + 512] = 65536 * i;
            // Chroma terms are centred on 128, so a chroma byte of 128 contributes 0. Both green
            // chroma terms are negated.
            this.lookupTable3[i + 768] = toFixed16(crWeight) * (i - 128);
            this.lookupTable3[i + 1024] = -toFixed16(crGreen) * (i - 128);
            this.lookupTable3[i + 1280] = -toFixed16(cbGreen) * (i - 128);
            this.lookupTable3[i + 1536] = toFixed16(cbWeight) * (i - 128);
        }
    }
    
    /**
     * Scales by 65536 and adds 0.5 before TypeUtil.getStringList turns the value into an int. For
     * example, 1.402 becomes 91881.97 before conversion.
     */
    private static int toFixed16(final double value) {
        return TypeUtil.getStringList(value * 65536.0 + 0.5);
    }
    
    @Override
    protected final void convertRows(final byte[] src, final int srcOff, final int srcSkip, final int w, final int h, final byte[] dest, final int destOff, final int destSkip) {
        for (int y = 0, srcRow = srcOff, destRow = destOff; y < h; ++y, srcRow += this.sourceLineSize, destRow += destSkip) {
            // Each source pixel is three bytes in Y, Cb, Cr order; each output pixel is two bytes.
            for (int x = 0, srcPos = srcRow, destPos = destRow; x < w; ++x, srcPos += 3) {
                final int y2 = src[srcPos] & 0xFF;
                final int cb = src[srcPos + 1] & 0xFF;
                final int cr = src[srcPos + 2] & 0xFF;
                // Addition binds tighter than >>, so the whole sum is shifted. For Y=100 and
                // Cr=200: (6553600 + 91881*72) >> 16 = 200.
                int r = this.lookupTable3[y2] + this.lookupTable3[cr + 768] >> 16;
                int g = this.lookupTable3[y2 + 256] + this.lookupTable3[cb + 1024] + this.lookupTable3[cr + 1280] >> 16;
                int b = this.lookupTable3[y2 + 512] + this.lookupTable3[cb + 1536] >> 16;
                // Chroma terms can push a sum outside 0..255, so each channel is clamped.
                if (r < 0) {
                    r = 0;
                }
                else if (r > 255) {
                    r = 255;
                }
                if (g < 0) {
                    g = 0;
                }
                else if (g > 255) {
                    g = 255;
                }
                if (b < 0) {
                    b = 0;
                }
                else if (b > 255) {
                    b = 255;
                }
                // 5 bits per channel, written low byte first
                final int rgb565 = (TypeUtil.getStringList(r / 8.225806451612904 + 0.5) & 0x1F) << 10 | (TypeUtil.getStringList(g / 8.225806451612904 + 0.5) & 0x1F) << 5 | (TypeUtil.getStringList(b / 8.225806451612904 + 0.5) & 0x1F);
                // Red occupies bits 10-14, green bits 5-9 and blue bits 0-4, so bit 15 stays 0.
                // For example, r=255 gives 255/8.2258+0.5 = 31.5 before conversion and the
                // five-bit mask.
                dest[destPos++] = (byte)rgb565;
                dest[destPos++] = (byte)(rgb565 >> 8 & 0xFF);
            }
        }
    }
}
