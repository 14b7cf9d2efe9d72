/*
 * Replaces blending with a random per-pixel choice: each non-zero source pixel is either dropped
 * or blended, and layer alpha sets the odds.
 */
package blendmode;

import app.array2.SubtractiveRandom;

public class Dissolve extends BlendMode {

    private SubtractiveRandom random;

    public Dissolve() {
        super(0x64697373L);

        // A constant seed argument; the same generator serves every call on this instance.
        random = new SubtractiveRandom(0x2A);
    }

    @Override
    public int blendPixel(int backdrop, int source, byte alpha) {
        if (source != 0) {                                                          // Only non-zero source pixels are blended
            int a = alpha & 0xFF;

            if (a != 0) {                                                           // Layer alpha is not zero
                if (random.nextIntInRange(0, 256) > a)
                                                                                    // Discard pixel if random value exceeds current alpha value
                    return backdrop;

                // Kept pixels are blended at alpha 0xFF, so partial layer alpha shows as scattered
                // full-strength pixels rather than uniform transparency.
                backdrop = super.blendPixel(backdrop, source, (byte) 0xFF);
            }
        }

        return backdrop;
    }

    @Override
    public byte blendChannel(byte backdrop, byte source, byte alpha, byte channelAlpha, byte targetAlpha) {
        return mixPixel(backdrop & 0xFF, source & 0xFF, channelAlpha & 0xFF, targetAlpha & 0xFF, alpha & 0xFF);
    }

}// Dissolve class
