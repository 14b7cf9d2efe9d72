/*
 * Builds BufferedImage instances from AbstractImageWriter format codes and recognizes a
 * byte-interleaved BGRA layout. createImage rejects sizes that are not positive. It then sends a
 * few codes to builders that pair a custom color model with a compatible raster and sends others
 * to standard BufferedImage types. Any other code uses the type from mapFormatCode. The indexed
 * builders use fixed palettes from DefaultPalettes.
 */
package image.colormodel;

import app.canvas.AbstractImageWriter;
import psd.error.ArgumentException;

import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class BufferedImageFactory {

    /**
     * These are the offsets within one pixel for the red, green, blue and alpha bands, so the
     * bytes lie in memory as blue, green, red, alpha.
     */
    public final static int[] bgraBandOffsets = new int[]{
            2, 1, 0, 3
    };

    /**
     * Indexed image using the 16-color palette
     */
    public static BufferedImage createIndexedImage(int width, int height, int imageType, int numberOfColors) {
        // IndexColorModel reads its first argument as bits per pixel, so numberOfColors sets the
        // pixel depth while the palette size stays fixed at 16. Palette entries are read with
        // alpha, and no index is marked transparent. imageType must suit an indexed model, or
        // BufferedImage throws.
        return new BufferedImage(width, height, imageType, new IndexColorModel(numberOfColors, 16, DefaultPalettes.palette16, 0, true, -1, DataBuffer.TYPE_BYTE));
    }

    /**
     * 16-bit image with 5 bits per RGB channel and a 1-bit alpha
     */
    public static BufferedImage create16BitImage(int width, int height) {
        int bitsRed = 5;
        int bitsGreen = 5;
        int bitsBlue = 5;

        int bitOffset = 0;
        // Worked masks: red is 31 << 10 = 0x7C00, green is 31 << 5 = 0x03E0 and blue is 31 =
        // 0x001F. The alpha mask 32768 = 0x8000 is the top bit, so each pixel is either fully
        // opaque or fully transparent.
        int maskRed = ((1 << bitsRed) - 1) << (bitOffset + (bitsGreen + bitsBlue));
        int maskGreen = ((1 << bitsGreen) - 1) << (bitOffset + bitsBlue);
        int maskBlue = ((1 << bitsBlue) - 1) << (bitOffset);

        DirectColorModel model = new DirectColorModel(16, maskRed, maskGreen, maskBlue, 32768);
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        return new BufferedImage(model, raster, false, null);
    }

    public static BufferedImage create(int width, int height, int formatCode) {
        return createImage(width, height, formatCode, false);
    }

    public static boolean isBgra(BufferedImage image) {
        // Only custom-typed images qualify. The check then requires four 8-bit byte components
        // whose band offsets equal bgraBandOffsets, and any other layout returns false.
        if (image.getType() == BufferedImage.TYPE_CUSTOM &&
                image.getColorModel() instanceof ComponentColorModel &&
                image.getSampleModel() instanceof ComponentSampleModel) {

            ComponentColorModel cm = (ComponentColorModel) image.getColorModel();
            ComponentSampleModel sm = (ComponentSampleModel) image.getSampleModel();

            return cm.getNumComponents() == 4 &&
                    Arrays.equals(cm.getComponentSize(), new int[]{8, 8, 8, 8}) &&
                    cm.getTransferType() == DataBuffer.TYPE_BYTE &&
                    sm.getTransferType() == DataBuffer.TYPE_BYTE &&
                    Arrays.equals(sm.getBandOffsets(), bgraBandOffsets)
                    ;
        }
        return false;
    }

    /**
     * @param formatCode   {@link AbstractImageWriter#mapFormatCode(int)}  }
     * @param detectMonoBw if true, the 32-bit ARGB format code gives BufferedImage.TYPE_INT_ARGB
     *                     instead of BufferedImage.TYPE_4BYTE_ABGR
     */
    public static BufferedImage createImage(final int width, final int height, int formatCode, boolean detectMonoBw) {
        // Zero or negative dimensions fail before any format code is looked at. For example, width
        // 0 throws ArgumentException, and the message names both values.
        if (width <= 0 || height <= 0) {
            throw new ArgumentException(new StringBuilder()
                    .append("Argument width[")
                    .append(width)
                    .append("] or height[")
                    .append(height)
                    .append("] cannot be less or equal to zero")
                    .toString());
        }


        // type and bits are taken from the format code before the special cases, but only the
        // indexed builders and the final fallback use them.
        int type = AbstractImageWriter.mapFormatCode(formatCode);
        int bits = AbstractImageWriter.getBitsPerPixel(formatCode);
        // 48-bit RGB
        if (formatCode == 1060876) {
            return createRgb48Image(width, height);
        }

        // 64-bit RGBA
        if (formatCode == 3424269) {
            return createRgba64Image(width, height);
        }

        // 64-bit premultiplied RGBA
        if (formatCode == 1851406) {
            return createRgba64PremultipliedImage(width, height);
        }

        // 16-bit 5-5-5 RGB
        if (formatCode == 397319) {
            return create16BitImage(width, height);
        }

        // The remaining known codes map to built-in types, and detectMonoBw affects only one of
        // them.
        if (formatCode == 139273) {
            return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        } else if (formatCode == 2498570) {
            return new BufferedImage(width, height, detectMonoBw ?
                    BufferedImage.TYPE_INT_ARGB :
                    BufferedImage.TYPE_4BYTE_ABGR
            );
        } else if (formatCode == 925707) {
            return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR_PRE);
        } else if (formatCode == 198659) {
            return createIndexed256Image(width, height, type, bits);
        } else if (formatCode == 197634) {
            return createIndexedImage(width, height, type, bits);
        }
        // An unrecognized code falls back to the type from mapFormatCode. That type must be a
        // predefined BufferedImage type, or the constructor throws.
        return new BufferedImage(width, height, type);
    }

    public static BufferedImage createRgba64Image(int width, int height) {
        Rgba64ColorModel model = new Rgba64ColorModel();
        // Each builder lets its color model create a matching raster, then passes false for
        // isRasterPremultiplied and no properties.
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        return new BufferedImage(model, raster, false, null);
    }

    public static BufferedImage createRgba64PremultipliedImage(int width, int height) {
        Rgba64PremultipliedColorModel model = new Rgba64PremultipliedColorModel();
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        return new BufferedImage(model, raster, false, null);
    }

    public static BufferedImage createRgb48Image(int width, int height) {
        Rgb48ColorModel model = new Rgb48ColorModel();
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        return new BufferedImage(model, raster, false, null);
    }

    /**
     * Indexed image using the 256-color palette
     */
    public static BufferedImage createIndexed256Image(int width, int height, int imageType, int numberOfColors) {
        // Works like createIndexedImage but with a 256-entry palette, and here too numberOfColors
        // becomes the pixel depth passed to IndexColorModel.
        return new BufferedImage(width, height, imageType, new IndexColorModel(numberOfColors, 256, DefaultPalettes.palette256, 0, true, -1, DataBuffer.TYPE_BYTE));
    }
}
