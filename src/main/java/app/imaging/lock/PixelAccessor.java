/*
 * Base class for pixel access while a bitmap is locked. The constructor turns the locked region
 * and its format into a start column, start row, row width and row count, then derives two byte
 * measures from that width and the format. Subclasses reach the locked bitmap's image, raster and
 * data buffer through the final getters. They read rows through newRowReader, which wraps a
 * ByteStream built from the same width and measures. The fields are set once in the constructor
 * and are only read after that.
 */
package app.imaging.lock;

import app.image.metafile.LockedRaster;
import app.canvas.AbstractImageWriter;
import app.canvas.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.RegionIterator;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public abstract class PixelAccessor {
    protected Bitmap2 image;
    private LockSpec spec;
    protected int offsetX;
    protected int offsetY;
    protected int width;
    protected int height;
    protected int stride;
    protected int rowPadding;

    protected PixelAccessor(Bitmap2 bitmap, LockSpec spec) {
        this.image = bitmap;
        this.spec = spec;

        // Start from the locked rectangle; height is the number of rows to visit.
        offsetX = spec.getBitmap().getX();
        offsetY = spec.getBitmap().getY();
        width = spec.getBitmap().getWidth();
        height = spec.getBitmap().getHeight();

        int bitmapFormat = bitmap.getPixelFormat();
        int pixelFormat = spec.getFormat();

        // Same format with a zero or byte-aligned offset: address whole bitmap rows from column 0.
        if (bitmapFormat == pixelFormat
                && (offsetX == 0
                || pixelFormat == 196865 && offsetX % 8 == 0
                || pixelFormat == 197634 && offsetX % 2 == 0)){
            // Example: with the same format 196865 and offsetX 16, 16 % 8 == 0, so reading
            // restarts at column 0 and covers the full bitmap width.
            offsetX = 0;
            width = bitmap.getWidth();
        }

        // These are computed after any widening above, so both measures follow the final width.
        stride = LockedRaster.paddedRowBytes(width, AbstractImageWriter.getBitsPerPixel(spec.getFormat()));
        rowPadding = LockedRaster.rowPadding(width, AbstractImageWriter.getBitsPerPixel(spec.getFormat()), stride);
    }

    protected static boolean isBit0Set(int flags) {
        return (flags & 1) != 0;
    }
    /**
     * Returns one element per band, typed by the DataBuffer type code; code 2 (short) goes to the
     * same throwing branch as unknown codes.
     */
    protected static Object newSampleArray(Raster raster) {
        int bandCount = raster.getNumBands();
        int type = raster.getDataBuffer().getDataType();
        switch (type) {
            case 0:
                return new byte[bandCount];
            case 1:
                return new short[bandCount];
            case 2:
            default:
                throw new IllegalArgumentException("Unknown data buffer type: " + type);
            case 3:
                return new int[bandCount];
            case 4:
                return new float[bandCount];
            case 5:
                return new double[bandCount];
        }
    }
    protected static boolean isBit1Set(int flags) {
        return (flags & 2) != 0;
    }
    protected final BufferedImage getImage() {
        return image.getBufferedImage();
    }
    protected ByteStream newStream(byte[] buffer) {
        return new ByteStream(width, rowPadding, buffer);
    }
    protected final RegionIterator newRowReader(byte[] buffer) {
        return new RegionIterator(offsetX, offsetY, width, height, newStream(buffer));
    }
    protected final WritableRaster getRaster2() {
        return image.getBufferedImage().getRaster();
    }
    protected final int getColumnStride() {
        return spec.getWidth();
    }
    protected final DataBuffer getDataBuffer() {
        return image.getBufferedImage().getRaster().getDataBuffer();
    }
    protected final int getBitmapFormat() {
        return image.getPixelFormat();
    }
    protected final int getFormat() {
        return spec.getFormat();
    }

}
