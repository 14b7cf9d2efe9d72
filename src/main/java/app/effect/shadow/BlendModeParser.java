/*
 * Helpers of the layer effects. parse builds the default contour descriptor ("TrnS", "MpgS"): a
 * "ShpC" object named Linear whose "Crv " list holds the points (0, 0) and (255, 255), the shape
 * DropShadowEffect reads back into its transfer curve. fromEnumValue turns a "Type" enum of the
 * "GrdT" kind into the numeric gradient type, the inverse of PropertyConverter.gradientType.
 * The remaining methods work on shadow rasters: BlendSettings holding width by height ARGB pixels
 * in its lookup table. Each takes a one-element array and leaves the result in its first slot.
 * A mask smaller than the raster is placed in its middle, as the drop shadow pads its raster by
 * the blur size on every side.
 */
package app.effect.shadow;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.values.ArrayValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.DoubleValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.EnumValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.ObjectValue;
import BelmeVia.ILil.BelmeVia.Ilii.values.StringValue;
import psd.layer.effects.ClassId;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;

public final class BlendModeParser {

    private BlendModeParser() {
    }

    /**
     * The linear contour under the given key; for example parse("TrnS") is the transfer curve of
     * a shadow or glow.
     */
    public static ObjectValue parse(String key) {
        KeyedBlock[] points = new KeyedBlock[] { createPoint(0.0, 0.0), createPoint(255.0, 255.0) };
        return new ObjectValue(new ClassId(key), new ClassId("ShpC"), "\u0000", new KeyedBlock[] {
            StringValue.create(new ClassId("Nm  "), "Linear"),
            ArrayValue.create(new ClassId("Crv "), points) });
    }

    private static ObjectValue createPoint(double horizontal, double vertical) {
        return new ObjectValue(new ClassId("CrPt"), new ClassId("CrPt"), "\u0000", new KeyedBlock[] {
            DoubleValue.create(new ClassId("Hrzn"), horizontal),
            DoubleValue.create(new ClassId("Vrtc"), vertical) });
    }

    /**
     * "Lnr " gives 0, "Rdl " 1, "Angl" 2, "Rflc" 3, "Dmnd" 4 and "shapeburst" 5; any other name
     * is read as linear.
     */
    public static int fromEnumValue(EnumValue value) {
        String name = value.getEnumValue().getName();
        if (StringUtils2.equalsOrSame(name, "Rdl ")) {
            return 1;
        }
        if (StringUtils2.equalsOrSame(name, "Angl")) {
            return 2;
        }
        if (StringUtils2.equalsOrSame(name, "Rflc")) {
            return 3;
        }
        if (StringUtils2.equalsOrSame(name, "Dmnd")) {
            return 4;
        }
        if (StringUtils2.equalsOrSame(name, "shapeburst")) {
            return 5;
        }
        return 0;
    }

    /**
     * Gives every pixel the red, green and blue of the color; alpha is kept.
     */
    public static void pushState(BlendSettings[] raster, Color2 color) {
        int[] pixels = raster[0].getLookupTable();
        int rgb = color.getArgb() & 0xFFFFFF;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | rgb;
        }
    }

    /**
     * Takes the alpha of every pixel from the mask, placed in the middle of the raster; pixels the
     * mask does not cover become transparent.
     */
    public static void applyStyleName(BlendSettings[] raster, BlendSettings mask) {
        BlendSettings target = raster[0];
        int[] pixels = target.getLookupTable();
        int[] alpha = maskAlpha(target, mask);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (alpha[i] << 24) | (pixels[i] & 0xFFFFFF);
        }
    }

    /**
     * Takes the alpha from the mask blurred by a box of radiusX by radiusY pixels, run twice in
     * each direction, which comes close to a gaussian blur.
     */
    public static void enterStyle(BlendSettings[] raster, BlendSettings mask, int radiusX, int radiusY) {
        BlendSettings target = raster[0];
        int width = target.getWidth();
        int height = target.getHeight();
        int[] alpha = maskAlpha(target, mask);
        for (int pass = 0; pass < 2; pass++) {
            alpha = boxBlur(alpha, width, height, radiusX, true);
            alpha = boxBlur(alpha, width, height, radiusY, false);
        }
        int[] pixels = target.getLookupTable();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (alpha[i] << 24) | (pixels[i] & 0xFFFFFF);
        }
    }

    /**
     * Gives every pixel the color's red, green and blue and scales its alpha by the color's alpha.
     */
    public static void mixColor(BlendSettings[] raster, Color2 color) {
        int[] pixels = raster[0].getLookupTable();
        int argb = color.getArgb();
        int colorAlpha = argb >>> 24;
        int rgb = argb & 0xFFFFFF;
        for (int i = 0; i < pixels.length; i++) {
            int a = ((pixels[i] >>> 24) * colorAlpha + 127) / 255;
            pixels[i] = (a << 24) | rgb;
        }
    }

    /**
     * Grows the shadow by the given number of pixels: each alpha becomes the largest alpha within
     * that distance along the rows and then the columns.
     */
    public static void expand(BlendSettings[] raster, int radius) {
        BlendSettings target = raster[0];
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = target.getLookupTable();
        int[] alpha = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            alpha[i] = pixels[i] >>> 24;
        }
        int[] grown = new int[alpha.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int max = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++) {
                    max = Math.max(max, alpha[y * width + k]);
                }
                grown[y * width + x] = max;
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int max = 0;
                for (int k = Math.max(0, y - radius); k <= Math.min(height - 1, y + radius); k++) {
                    max = Math.max(max, grown[k * width + x]);
                }
                alpha[y * width + x] = max;
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (alpha[i] << 24) | (pixels[i] & 0xFFFFFF);
        }
    }

    /**
     * Hardens the grown edge: with harden set, every pixel that is not fully transparent becomes
     * fully opaque, so the choked part of the shadow is solid.
     */
    public static void invert(BlendSettings[] raster, boolean harden) {
        if (!harden) {
            return;
        }
        int[] pixels = raster[0].getLookupTable();
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] >>> 24) != 0) {
                pixels[i] |= 0xFF000000;
            }
        }
    }

    /**
     * Maps every alpha through the 256-entry contour table. With antiAliased the table is read
     * between neighbouring entries; with keepColor the red, green and blue stay as they are,
     * otherwise the pixel turns black.
     */
    public static void applyTransfer(BlendSettings[] raster, byte[] curve, boolean antiAliased, boolean keepColor) {
        if (curve == null) {
            return;
        }
        int[] pixels = raster[0].getLookupTable();
        for (int i = 0; i < pixels.length; i++) {
            int a = pixels[i] >>> 24;
            int mapped = curve[a] & 0xFF;
            if (antiAliased && a < 255) {
                mapped = (mapped + (curve[a + 1] & 0xFF) + 1) >> 1;
            }
            int rgb = keepColor ? pixels[i] & 0xFFFFFF : 0;
            pixels[i] = (mapped << 24) | rgb;
        }
    }

    /**
     * Takes away up to noise percent of each alpha, by the effects' noise byte of the image pixel
     * the raster pixel lies on; the raster's top left pixel lies at (left, top) of the image.
     */
    public static void applyNoise(BlendSettings[] raster, int noise, int left, int top, LayerEffects effects) {
        byte[] noiseBytes = effects.getNoiseBytes();
        if (noiseBytes == null || effects.getImageSource() == null) {
            return;
        }
        int imageWidth = effects.getImageSource().getContainer().getWidth();
        int imageHeight = noiseBytes.length / Math.max(1, imageWidth);
        BlendSettings target = raster[0];
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = target.getLookupTable();
        for (int y = 0; y < height; y++) {
            int imageY = top + y;
            if (imageY < 0 || imageY >= imageHeight) {
                continue;
            }
            for (int x = 0; x < width; x++) {
                int imageX = left + x;
                if (imageX < 0 || imageX >= imageWidth) {
                    continue;
                }
                int index = y * width + x;
                int a = pixels[index] >>> 24;
                int n = noiseBytes[imageY * imageWidth + imageX] & 0xFF;
                a -= a * noise * n / (100 * 255);
                pixels[index] = (a << 24) | (pixels[index] & 0xFFFFFF);
            }
        }
    }

    private static int[] maskAlpha(BlendSettings target, BlendSettings mask) {
        int width = target.getWidth();
        int height = target.getHeight();
        int[] alpha = new int[width * height];
        int[] maskPixels = mask.getLookupTable();
        int offsetX = (width - mask.getWidth()) / 2;
        int offsetY = (height - mask.getHeight()) / 2;
        for (int y = 0; y < mask.getHeight(); y++) {
            int targetY = y + offsetY;
            if (targetY < 0 || targetY >= height) {
                continue;
            }
            for (int x = 0; x < mask.getWidth(); x++) {
                int targetX = x + offsetX;
                if (targetX >= 0 && targetX < width) {
                    alpha[targetY * width + targetX] = maskPixels[y * mask.getWidth() + x] >>> 24;
                }
            }
        }
        return alpha;
    }

    private static int[] boxBlur(int[] values, int width, int height, int radius, boolean horizontal) {
        if (radius <= 0) {
            return values;
        }
        int[] result = new int[values.length];
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int size = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int sum = 0;
            for (int k = -radius; k <= radius; k++) {
                if (k >= 0 && k < length) {
                    sum += values[index(line, k, width, horizontal)];
                }
            }
            for (int i = 0; i < length; i++) {
                result[index(line, i, width, horizontal)] = sum / size;
                int leaving = i - radius;
                int entering = i + radius + 1;
                if (leaving >= 0) {
                    sum -= values[index(line, leaving, width, horizontal)];
                }
                if (entering < length) {
                    sum += values[index(line, entering, width, horizontal)];
                }
            }
        }
        return result;
    }

    private static int index(int line, int position, int width, boolean horizontal) {
        return horizontal ? line * width + position : position * width + line;
    }
}
