/*
 * Converts four-byte pixels between RGB and YCbCr using fixed coefficients, and inverts every
 * output channel by subtracting it from 255. The fourth byte of each pixel is copied unchanged.
 * The run methods apply the single-pixel conversions to consecutive pixels. The constructor hands
 * the default CMYK and sRGB profiles to ColorSpaceBridge.
 */
package app.reader.lib.pdf.engine.core.colorspace;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.IccProfiles;
import app.array2.MathOps;

public class YccConverter extends ColorSpaceBridge {
    public YccConverter() {
        // Passes the default CMYK profile as the out side and the default sRGB profile as the in
        // side of the bridge.
        super(IccProfiles.loadCmykProfile(), IccProfiles.loadSrgbProfile());
    }

    /**
     * Converts one four-byte pixel to inverted YCbCr; the fourth byte is copied unchanged.
     */
    public void rgbToYcc(byte[] data, int offsetSrc, byte[] target, int offsetDest) {
        // All three inputs are read before any output byte is written, so the source and target
        // may be the same array at the same offset.
        int red = data[offsetSrc] & 0xff;
        int green = data[offsetSrc + 1] & 0xff;
        int blue = data[offsetSrc + 2] & 0xff;
        float redValue = (float) red;
        float greenValue = (float) green;
        float blueValue = (float) blue;
        float luma = 0.299f * redValue + 0.587f * greenValue + 0.114f * blueValue + 0.0f;
        // Each channel is capped at 255 by minFloat, raised to 0 by maxFloat, subtracted from 255,
        // and then truncated. For example, white (255,255,255) gives luma 255, stored as 0, and
        // gives Cb and Cr of 128 each, stored as 127.
        target[offsetDest] = (byte) (int) (255.0f - MathOps.maxFloat(0.0f, MathOps.minFloat(255.0f, luma)));
        float chroma = -0.16874f * redValue + -0.33126f * greenValue + 0.5f * blueValue + 128.0f;
        target[offsetDest + 1] = (byte) (int) (255.0f - MathOps.maxFloat(0.0f, MathOps.minFloat(255.0f, chroma)));
        chroma = 0.5f * redValue + -0.41869f * greenValue + -0.08131f * blueValue + 128.0f;
        target[offsetDest + 2] = (byte) (int) (255.0f - MathOps.maxFloat(0.0f, MathOps.minFloat(255.0f, chroma)));
        target[offsetDest + 3] = data[offsetSrc + 3];
    }

    /**
     * Converts one four-byte YCbCr pixel to inverted RGB; the fourth byte is copied unchanged.
     */
    public void yccToRgb(byte[] data, int offsetSrc, byte[] target, int offsetDest) {
        int luma = data[offsetSrc] & 0xff;
        int cb = data[offsetSrc + 1] & 0xff;
        int cr = data[offsetSrc + 2] & 0xff;
        float lumaValue = 1.0f * (float) luma;
        float cbValue = (float) cb;
        float crFactor = 1.402f;
        float crValue = (float) cr;
        // The constants fold in the 128 chroma offset: -179.456 is 1.402 times 128. So Y, Cb and
        // Cr of 128 give a red channel of exactly 128, which is stored as 127.
        float channel = lumaValue + 0.0f * cbValue + crFactor * crValue + -179.456f;
        target[offsetDest] = (byte) (int) (255.0f - MathOps.maxFloat(0.0f, MathOps.minFloat(255.0f, channel)));
        channel = lumaValue + -0.34414f * cbValue + -0.71414f * crValue + 135.45984f;
        target[offsetDest + 1] = (byte) (int) (255.0f - MathOps.maxFloat(0.0f, MathOps.minFloat(255.0f, channel)));
        // For Y, Cb and Cr of 128, blue comes to about 127.97; subtracting that from 255 gives
        // 127.03, which truncates to 127.
        channel = lumaValue + 1.7718f * cbValue + 0.0f * crValue + -226.816f;
        target[offsetDest + 2] = (byte) (int) (255.0f - MathOps.maxFloat(0.0f, MathOps.minFloat(255.0f, channel)));
        target[offsetDest + 3] = data[offsetSrc + 3];
    }

    /**
     * Converts count consecutive pixels, moving both offsets 4 bytes per pixel. Both arrays need 4
     * times count bytes from their offsets, and a count of zero or less does nothing.
     */
    public void yccToRgbRun(byte[] src, int sourceOffset, byte[] dest, int destinationOffset, int count) {
        for(int index = 0; index < count; index++) {
            this.yccToRgb(src, sourceOffset, dest, destinationOffset);
            sourceOffset += 4;
            destinationOffset += 4;
        }
    }

    /**
     * Mirrors yccToRgbRun in the opposite direction, with the same 4-byte stride and the same size
     * needs.
     */
    public void rgbToYccRun(byte[] src, int sourceOffset, byte[] dest, int destinationOffset, int count) {
        for(int index = 0; index < count; index++) {
            this.rgbToYcc(src, sourceOffset, dest, destinationOffset);
            sourceOffset += 4;
            destinationOffset += 4;
        }
    }
}
