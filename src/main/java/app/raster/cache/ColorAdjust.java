/*
 * Two static passes that rewrite packed ARGB ints in place. Contrast scales each channel's
 * distance from mid-grey by a squared factor, and brightness adds a fixed offset. Both passes
 * clamp their input strength and every channel result, and both keep the top byte of each pixel.
 */
package app.raster.cache;

import app.arrays.TypeUtil;

/**
 * Applies color adjustments to ARGB pixel arrays in place; the alpha channel
 * is kept.
 */
public final class ColorAdjust {

    public static void adjustContrast(int[] pixel, float strength) {
        if (strength < -100.0F) {
            strength = -100.0F;
        } else if (strength > 100.0F) {
            strength = 100.0F;
        }

        // Strength is clamped to -100..100, so the factor runs from 0 to 2 before squaring. For
        // example, 50 gives 1.5 and then 2.25, while -100 gives 0, which sends every channel to
        // 127.5 before conversion.
        float factor = (100.0F + strength) / 100.0F;
        factor *= factor;

        for (int index = 0; index < pixel.length; ++index) {
            int argb = pixel[index];
            float red = (argb >> 16 & 255) / 255.0F;
            float green = (argb >> 8 & 255) / 255.0F;
            float blue = (argb & 255) / 255.0F;
            // Example with factor 2.25: a red of 0.8 becomes (0.3 * 2.25 + 0.5) * 255, about
            // 299.6, which the check below clamps to 255.
            red = ((red - 0.5F) * factor + 0.5F) * 255.0F;
            green = ((green - 0.5F) * factor + 0.5F) * 255.0F;
            blue = ((blue - 0.5F) * factor + 0.5F) * 255.0F;
            if (red < 0.0F) {
                red = 0.0F;
            } else if (red > 255.0F) {
                red = 255.0F;
            }

            if (green < 0.0F) {
                green = 0.0F;
            } else if (green > 255.0F) {
                green = 255.0F;
            }

            if (blue < 0.0F) {
                blue = 0.0F;
            } else if (blue > 255.0F) {
                blue = 255.0F;
            }

            // -16777216 masks the top byte, so alpha passes through unchanged while the three
            // rebuilt channels fill the lower 24 bits.
            pixel[index] = argb & -16777216 |
                    (TypeUtil.clampComponent(red) & 255) << 16 |
                    (TypeUtil.clampComponent(green) & 255) << 8 |
                    TypeUtil.clampComponent(blue) & 255;
        }
    }

    /**
     * Limits beyond ±255 would change nothing, since any such offset already saturates every
     * channel.
     */
    public static void adjustBrightness(int[] pixels, int brightness) {
        if (brightness < -255) {
            brightness = -255;
        } else if (brightness > 255) {
            brightness = 255;
        }

        for (int index = 0; index < pixels.length; ++index) {
            int pixel = pixels[index];
            // Example: a red of 200 with brightness 80 gives 280, which is clamped to 255.
            int red = (pixel >> 16 & 255) + brightness;
            if (red < 0) {
                red = 0;
            } else if (red > 255) {
                red = 255;
            }

            int green = (pixel >> 8 & 255) + brightness;
            if (green < 0) {
                green = 0;
            } else if (green > 255) {
                green = 255;
            }

            int blue = (pixel & 255) + brightness;
            if (blue < 0) {
                blue = 0;
            } else if (blue > 255) {
                blue = 255;
            }

            // Each channel is already within 0..255, so the shifted values cannot spill into a
            // neighbouring byte or into alpha.
            pixels[index] = pixel & -16777216 | red << 16 | green << 8 | blue;
        }
    }
}
