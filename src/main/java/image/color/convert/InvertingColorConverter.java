/*
 * Converts four-channel byte pixels into three-channel bytes: each source byte is inverted and
 * scaled to 0..1, the four values go through convertPixel, and its three results are scaled back
 * by 255. convertRows reads interleaved pixels using the source and target pixel strides.
 * gatherTableRows reads four separate planes over a rectangle and writes tightly packed three-byte
 * pixels. Both methods write the three channels in reverse order when the target format's mode is
 * 1.
 */
package image.color.convert;

import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class InvertingColorConverter extends CachedColorConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      // Both arrays are allocated once per call and reused for every pixel, so converted always
      // holds what convertPixel wrote for the current pixel.
      double[] inverted = new double[4];
      double[] converted = new double[3];
      int srcPixelStride = this.sourceFormat.getTotalBits() / 8;
      int dstPixelStride = this.destFormat.getTotalBits() / 8;
      boolean reversed = this.destFormat.getBytesPerUnit() == 1;

      for(int row = 0; row < height; ++row) {
         int srcIndex = srcOffset;
         int dstIndex = dstOffset;

         for(int col = 0; col < width; ++col) {
            // The & 255 turns the signed byte into 0..255 before inversion, so a source byte of 0
            // becomes 1.0 and a byte of 255 becomes 0.0.
            inverted[0] = (double)(255 - (src[srcIndex] & 255)) / 255.0D;
            inverted[1] = (double)(255 - (src[srcIndex + 1] & 255)) / 255.0D;
            inverted[2] = (double)(255 - (src[srcIndex + 2] & 255)) / 255.0D;
            inverted[3] = (double)(255 - (src[srcIndex + 3] & 255)) / 255.0D;
            this.convertPixel(inverted, converted);
            if (reversed) {
               dst[dstIndex] = TypeUtil.toByte(converted[2] * 255.0D);
               dst[dstIndex + 1] = TypeUtil.toByte(converted[1] * 255.0D);
               dst[dstIndex + 2] = TypeUtil.toByte(converted[0] * 255.0D);
            } else {
               dst[dstIndex] = TypeUtil.toByte(converted[0] * 255.0D);
               dst[dstIndex + 1] = TypeUtil.toByte(converted[1] * 255.0D);
               dst[dstIndex + 2] = TypeUtil.toByte(converted[2] * 255.0D);
            }

            srcIndex += srcPixelStride;
            dstIndex += dstPixelStride;
         }

         // Row starts advance by the line sizes rather than by width times stride, so any padding
         // at the end of a line is stepped over.
         srcOffset += this.sourceLineSize;
         dstOffset += dstLineSize;
      }

   }

   @Override
   protected final void gatherTableRows(Rect2 bounds, byte[][] planes, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize, int srcLineSize) {
      double[] inverted = new double[4];
      double[] converted = new double[3];
      boolean reversed = this.destFormat.getBytesPerUnit() == 1;

      for(int row = 0; row < height; ++row) {
         int dstIndex = dstOffset;

         for(int col = bounds.getLeft(); col < bounds.getRight(); ++col) {
            // Each plane is addressed by the row offset plus the absolute column from bounds,
            // while the destination is filled three bytes per pixel from dstOffset.
            int srcIndex = srcOffset + col;
            inverted[0] = (double)(255 - (planes[0][srcIndex] & 255)) / 255.0D;
            inverted[1] = (double)(255 - (planes[1][srcIndex] & 255)) / 255.0D;
            inverted[2] = (double)(255 - (planes[2][srcIndex] & 255)) / 255.0D;
            inverted[3] = (double)(255 - (planes[3][srcIndex] & 255)) / 255.0D;
            this.convertPixel(inverted, converted);
            if (reversed) {
               dst[dstIndex++] = TypeUtil.toByte(converted[2] * 255.0D);
               dst[dstIndex++] = TypeUtil.toByte(converted[1] * 255.0D);
               dst[dstIndex++] = TypeUtil.toByte(converted[0] * 255.0D);
            } else {
               dst[dstIndex++] = TypeUtil.toByte(converted[0] * 255.0D);
               dst[dstIndex++] = TypeUtil.toByte(converted[1] * 255.0D);
               dst[dstIndex++] = TypeUtil.toByte(converted[2] * 255.0D);
            }
         }

         srcOffset += srcLineSize;
         dstOffset += dstLineSize;
      }

   }
}
