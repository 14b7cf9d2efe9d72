/*
 * A raster image in memory, kept as an AWT BufferedImage. Its pixel format is one of the codes of
 * the ported drawing code: 2498570 32-bit ARGB, 925707 32-bit premultiplied ARGB, 139273 32-bit
 * RGB and 137224 24-bit RGB. lockPixels copies a rectangle into a LockedRaster, laid out as that
 * format's bytes in blue, green, red (, alpha) order with rows padded to four bytes;
 * setPixelBuffer writes a locked raster back unless it was locked for reading only (mode 1).
 */
package app.canvas;

import app.image.metafile.LockedRaster;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

public class Bitmap2 {

    public static final int FORMAT_24BPP_RGB = 137224;
    public static final int FORMAT_32BPP_RGB = 139273;
    public static final int FORMAT_32BPP_ARGB = 2498570;
    public static final int FORMAT_32BPP_PARGB = 925707;

    private BufferedImage image;
    private final int pixelFormat;
    private float dpiX = 96f;
    private float dpiY = 96f;
    private IntRect lockedRect;
    private int lockMode;

    public Bitmap2(int width, int height) {
        this(width, height, FORMAT_32BPP_ARGB);
    }

    public Bitmap2(int width, int height, int pixelFormat) {
        this.pixelFormat = pixelFormat;
        this.image = new BufferedImage(width, height, awtType(pixelFormat));
    }

    /** A 32-bit image, with an alpha channel when alpha is true. */
    public Bitmap2(int width, int height, boolean alpha) {
        this(width, height, alpha ? FORMAT_32BPP_ARGB : FORMAT_32BPP_RGB);
    }

    /** A 32-bit ARGB copy of the given image. */
    public Bitmap2(Image source) {
        this(source.getWidth(null), source.getHeight(null), FORMAT_32BPP_ARGB);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, 0, null);
        g.dispose();
    }

    /** Wraps the image itself; a null image gives null. */
    public static Bitmap2 wrap(BufferedImage source) {
        if (source == null) return null;
        return new Bitmap2(source, formatOf(source));
    }

    private Bitmap2(BufferedImage source, int pixelFormat) {
        this.image = source;
        this.pixelFormat = pixelFormat;
    }

    private static int awtType(int pixelFormat) {
        switch (pixelFormat) {
            case FORMAT_24BPP_RGB: return BufferedImage.TYPE_3BYTE_BGR;
            case FORMAT_32BPP_RGB: return BufferedImage.TYPE_INT_RGB;
            case FORMAT_32BPP_PARGB: return BufferedImage.TYPE_INT_ARGB_PRE;
            default: return BufferedImage.TYPE_INT_ARGB;
        }
    }

    private static int formatOf(BufferedImage source) {
        switch (source.getType()) {
            case BufferedImage.TYPE_3BYTE_BGR: return FORMAT_24BPP_RGB;
            case BufferedImage.TYPE_INT_RGB: return FORMAT_32BPP_RGB;
            case BufferedImage.TYPE_INT_ARGB_PRE: return FORMAT_32BPP_PARGB;
            default: return source.getColorModel().hasAlpha() ? FORMAT_32BPP_ARGB : FORMAT_32BPP_RGB;
        }
    }

    private static int bitsPerPixel(int pixelFormat) {
        return pixelFormat == FORMAT_24BPP_RGB ? 24 : 32;
    }

    public BufferedImage getBufferedImage() { return image; }
    public int getPixelFormat() { return pixelFormat; }
    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    public int getWidth5() { return getWidth(); }
    public int getHeight4() { return getHeight(); }
    public float getDpiX() { return dpiX; }
    public float getDpiY() { return dpiY; }

    public void setResolution(float dpiX, float dpiY) {
        this.dpiX = dpiX;
        this.dpiY = dpiY;
    }

    /** The pixel as 0xAARRGGBB. */
    public int getPixel(int x, int y) {
        return image.getRGB(x, y);
    }

    public void setPixel(int x, int y, int argb) {
        image.setRGB(x, y, argb);
    }

    /** A new bitmap with a copy of the given rectangle. */
    public Bitmap2 crop(IntRect rect) {
        Bitmap2 result = new Bitmap2(rect.getWidth(), rect.getHeight(), pixelFormat);
        Graphics2D g = result.image.createGraphics();
        g.drawImage(image, -rect.getX(), -rect.getY(), null);
        g.dispose();
        return result;
    }

    /**
     * Copies rect into a new raster in the given format; mode 1 reads only, 2 writes only, 3 both.
     * The raster must be handed back to setPixelBuffer before the next lock.
     */
    public LockedRaster lockPixels(IntRect rect, int mode, int format) {
        int bpp = bitsPerPixel(format), bytes = bpp / 8;
        int stride = LockedRaster.paddedRowBytes(rect.getWidth(), bpp);
        byte[] pixels = new byte[stride * rect.getHeight()];
        if (mode != 2) {
            for (int y = 0; y < rect.getHeight(); y++) {
                for (int x = 0; x < rect.getWidth(); x++) {
                    int argb = image.getRGB(rect.getX() + x, rect.getY() + y);
                    int o = y * stride + x * bytes;
                    pixels[o] = (byte) argb;
                    pixels[o + 1] = (byte) (argb >> 8);
                    pixels[o + 2] = (byte) (argb >> 16);
                    if (bytes == 4) pixels[o + 3] = (byte) (argb >>> 24);
                }
            }
        }
        lockedRect = new IntRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        lockMode = mode;
        return new LockedRaster(rect.getWidth(), rect.getHeight(), bpp, stride, 0, pixels);
    }

    public LockedRaster lockBits(IntRect rect, int mode, int format) {
        return lockPixels(rect, mode, format);
    }

    /** Writes the locked raster back into the image, then ends the lock. */
    public void setPixelBuffer(LockedRaster raster) {
        if (lockedRect == null) throw new IllegalStateException("The bitmap is not locked.");
        if (lockMode != 1) {
            byte[] pixels = (byte[]) raster.getPixels().getValue().getData();
            int bytes = raster.getBitsPerPixel() / 8, stride = raster.getStride();
            for (int y = 0; y < raster.getHeight(); y++) {
                for (int x = 0; x < raster.getWidth(); x++) {
                    int o = y * stride + x * bytes;
                    int alpha = bytes == 4 ? pixels[o + 3] & 0xFF : 0xFF;
                    int argb = alpha << 24 | (pixels[o + 2] & 0xFF) << 16 | (pixels[o + 1] & 0xFF) << 8 | pixels[o] & 0xFF;
                    image.setRGB(lockedRect.getX() + x, lockedRect.getY() + y, argb);
                }
            }
        }
        lockedRect = null;
    }

    public void unlockBits(LockedRaster raster) {
        setPixelBuffer(raster);
    }

    public void dispose() {
        if (image != null) image.flush();
    }
}
