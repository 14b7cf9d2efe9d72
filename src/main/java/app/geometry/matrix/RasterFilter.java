/*
 * Holds the image size, bit depth and row stride for concrete filters. setData checks that a
 * buffer's length equals stride times height. It then passes the buffer to applyFilter, cloned
 * only when needsCopy says so. getHeader returns header.copy() on every call, so callers cannot
 * alter the stored size through it.
 */
package app.geometry.matrix;

import app.codec.reader.PsdUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import psd.error.ArgumentException;

/**
 * Base class for raster data filters.
 *
 */
public abstract class RasterFilter {
    private Size header;
    private int bitsPerPixel;
    private int stride;

    protected RasterFilter(Size header, int bitsPerPixel) {
        this.header = header.copy();
        this.bitsPerPixel = bitsPerPixel;
        this.stride = PsdUtil.computeRowBytes(header, bitsPerPixel);
    }

    public abstract void applyFilter(byte[] data);

    public abstract void reverseFilter(byte[] data);

    protected abstract boolean needsCopy();

    public int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public abstract byte[] getData();

    public Size getHeader() {
        return this.header.copy();
    }

    public int getStride() {
        return this.stride;
    }

    public void setData(byte[] data) {
        // The long product avoids int overflow on large images before it is compared with the
        // array length.
        long length = (long) this.stride * this.getHeader().getHeight();
        if (data.length != length) {
            throw new ArgumentException("Array length is not equal to image length.", "array");
        } else {
            this.applyFilter(this.needsCopy() ? data.clone() : data);
        }
    }

}
