/*
 * Converts one scanline of a BufferedImage into packed ARGB ints, one per pixel. Common packed
 * layouts are read straight from the backing int or byte array at the row's offset. Other types
 * take a per-pixel path that fetches raw elements into a buffer from newRowBuffer and lets the
 * ColorModel convert them.
 */
package app.image.raster2;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;

public abstract class ImageRowReader {
    /**
     * Allocates one slot per band in the DataBuffer's element type, as getDataElements expects:
     * byte 0, ushort 1, int 3, float 4, double 5. Any other type code throws.
     */
    public static Object newRowBuffer(Raster raster) {
        int dataType = raster.getDataBuffer().getDataType();
        switch(dataType) {
            case 0:
                return new byte[raster.getNumBands()];
            case 1:
                return new short[raster.getNumBands()];
            case 3:
                return new int[raster.getNumBands()];
            case 4:
                return new float[raster.getNumBands()];
            case 5:
                return new double[raster.getNumBands()];
            default:
                throw new IllegalArgumentException("Unknown data buffer type: " + dataType);
        }
    }
    /**
     * Returns a new image-width array for row y, and y must lie inside the raster or an index
     * exception follows.
     */
    public static int[] readRgbRow(BufferedImage image, int y) {
        Raster raster = image.getRaster();
        int width = image.getWidth();
        int[] row = new int[width];
        int[] pixels;
        int rasterWidth;
        byte[] bytes;
        int offset;
        int x;
        int pixel;
        int alpha;
        int red;
        int green;
        int blue;
        switch (image.getType()) {
            // TYPE_INT_RGB has no alpha, so alpha is forced to 255 (-16777216 is 0xFF000000). The
            // offset assumes each row starts at y times the width.
            case 1:
                pixels = ((DataBufferInt)raster.getDataBuffer()).getData();
                rasterWidth = raster.getWidth();
                offset = y * rasterWidth;

                for(x = 0; x < rasterWidth; offset++) {
                    pixel = pixels[offset];
                    red = pixel >> 16 & 255;
                    green = pixel >> 8 & 255;
                    blue = pixel & 255;
                    row[x] = -16777216 | red << 16 | green << 8 | blue;
                    ++x;
                }

                return row;
            // TYPE_INT_ARGB already matches the output layout, so the row is copied unchanged.
            case 2:
                rasterWidth = raster.getWidth();
                System.arraycopy(((DataBufferInt)raster.getDataBuffer()).getData(), y * rasterWidth, row, 0, width);
                return row;
            case 0:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Premultiplied, 16-bit, gray, binary, indexed and custom types go through the
                // ColorModel, which turns each pixel's raw elements into default ARGB.
                ColorModel colorModel = image.getColorModel();
                Raster rowRaster = image.getRaster();
                // One buffer is reused for every pixel, and getDataElements overwrites it each
                // time.
                Object buffer = newRowBuffer(rowRaster);
                rasterWidth = rowRaster.getWidth();

                for(x = 0; x < rasterWidth; ++x) {
                    rowRaster.getDataElements(x, y, buffer);
                    row[x] = colorModel.getRGB(buffer);
                }

                return row;
            // TYPE_INT_BGR keeps red in the low byte, so red and blue swap places when repacked.
            case 4:
                pixels = ((DataBufferInt)raster.getDataBuffer()).getData();
                rasterWidth = raster.getWidth();
                offset = y * rasterWidth;

                for(x = 0; x < rasterWidth; offset++) {
                    pixel = pixels[offset];
                    red = pixel & 255;
                    green = pixel >> 8 & 255;
                    blue = pixel >> 16 & 255;
                    row[x] = -16777216 | red << 16 | green << 8 | blue;
                    ++x;
                }

                return row;
            // TYPE_3BYTE_BGR stores three bytes per pixel as blue, green, red, so y = 2 and width
            // 10 start the row at byte 60.
            case 5:
                bytes = ((DataBufferByte)raster.getDataBuffer()).getData();
                rasterWidth = raster.getWidth();
                offset = y * rasterWidth * 3;

                for(x = 0; x < rasterWidth; ++x) {
                    blue = bytes[offset++] & 255;
                    green = bytes[offset++] & 255;
                    red = bytes[offset++] & 255;
                    row[x] = -16777216 | blue | green << 8 | red << 16;
                }

                return row;
            // TYPE_4BYTE_ABGR stores alpha, blue, green, red. The shift binds after the multiply,
            // so y = 1 and width 5 give an offset of 20.
            case 6:
                bytes = ((DataBufferByte)raster.getDataBuffer()).getData();
                rasterWidth = raster.getWidth();
                offset = y * rasterWidth << 2;

                for(x = 0; x < rasterWidth; ++x) {
                    alpha = bytes[offset++] & 255;
                    blue = bytes[offset++] & 255;
                    green = bytes[offset++] & 255;
                    red = bytes[offset++] & 255;
                    row[x] = alpha << 24 | red << 16 | green << 8 | blue;
                }

                return row;
            // Any type code not handled above is rejected.
            case 14:
            case 15:
            default:
                throw new IllegalArgumentException(String.format("Unexpected image type %s", image.getType()));
        }
    }
}
