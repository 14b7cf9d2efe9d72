/*
 * Expands one-byte gray pixels into three equal bytes per pixel. `convertRows` reads rows at
 * `sourceLineSize` strides. `gatherTableRows` reads the first plane between the source bounds'
 * left and right columns.
 */
package image.color.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class GrayToRgbExpander extends ColorConverter {
    @Override
    protected final void convertRows(byte[] src, int srcOffset, int srcX,
            int width, int height, byte[] dst, int dstOffset, int dstRowSize) {
        for (int row = 0; row < height; row++) {
            int srcPos = srcOffset + row * this.sourceLineSize;
            int dstPos = dstOffset + row * dstRowSize;
            for (int col = 0; col < width; col++) {
                // Source pixels are one byte each, so the column index is also the byte offset
                // inside the row.
                byte b = src[srcPos + col];
                dst[dstPos++] = b;
                dst[dstPos++] = b;
                dst[dstPos++] = b;
            }
        }
    }

    @Override
    protected final void gatherTableRows(Rect2 sourceBounds, byte[][] planes,
            int srcStart, int destCopyOffset, int destPosition, int height,
            byte[] dst, int destCopyLength, int destStartIndex, int srcStride) {
        // Only columns from left up to, but not including, right are copied, so each destination
        // row gets 3 * (right - left) bytes.
        int left = sourceBounds.getLeft();
        int right = sourceBounds.getRight();
        byte[] srcData = planes[0];
        for (int row = 0; row < height; row++) {
            int srcPos = srcStart;
            // `destCopyLength` is used as the destination row start and advances by
            // `destStartIndex` per row. `srcStart` advances by `srcStride` per row.
            int dstPos = destCopyLength;
            for (int col = left; col < right; col++) {
                // `col` is an absolute column, so `srcStart` must point at the start of the row,
                // not at the left edge.
                byte b = srcData[srcPos + col];
                dst[dstPos++] = b;
                dst[dstPos++] = b;
                dst[dstPos++] = b;
            }
            srcStart += srcStride;
            destCopyLength += destStartIndex;
        }
    }
}
