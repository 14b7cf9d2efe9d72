/*
 * Converts four-byte pixels of luma, Cb, Cr and a fourth byte into three bytes. Each channel comes
 * from floating-point YCbCr formulas and is subtracted from 255 and clamped to 0..255. It is then
 * multiplied by the fourth byte divided by 255 and rounded by adding 0.5.
 */
package image.color.convert;

import app.arrays.TypeUtil;

public class YcbcrToRgbConverter extends ColorConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      int lineSize = this.sourceLineSize;
      int rowStart = srcOffset;
      int dstRowStart = dstOffset;

      for(int row = 0; row < height; ++row) {
         int srcIndex = rowStart;
         int dstIndex = dstRowStart;

         for(int col = 0; col < width; ++col) {
            byte lumaByte = src[srcIndex];
            byte cbByte = src[srcIndex + 1];
            byte crByte = src[srcIndex + 2];
            byte alphaByte = src[srcIndex + 3];
            double luma = (double)(lumaByte & 255);
            double cr = (double)(crByte & 255);
            double cb = (double)(cbByte & 255);
            double alpha = (double)(alphaByte & 255) / 255.0D;
            // The constants fold in the chroma offset of 128, as in 1.402 × 128 = 179.456 and
            // (0.34414 + 0.71414) × 128 = 135.45984. For example, luma 128 with both chroma values
            // at 128 gives red = 127, which becomes 127.5 before TypeUtil.toByte when the fourth
            // byte is 255.
            double red = 255.0D - (luma + 1.402D * cr - 179.456D);
            double green = 255.0D - (luma - 0.34414D * cb - 0.71414D * cr + 135.45984D);
            double blue = 255.0D - (luma + 1.7718D * cb - 226.816D);
            if (red < 0.0D) {
               red = 0.0D;
            } else if (red > 255.0D) {
               red = 255.0D;
            }

            dst[dstIndex] = TypeUtil.toByte(red * alpha + 0.5D);
            if (green < 0.0D) {
               green = 0.0D;
            } else if (green > 255.0D) {
               green = 255.0D;
            }

            dst[dstIndex + 1] = TypeUtil.toByte(green * alpha + 0.5D);
            if (blue < 0.0D) {
               blue = 0.0D;
            } else if (blue > 255.0D) {
               blue = 255.0D;
            }

            dst[dstIndex + 2] = TypeUtil.toByte(blue * alpha + 0.5D);
            dstIndex += 3;
            srcIndex += 4;
         }

         rowStart += lineSize;
         dstRowStart += dstLineSize;
      }

   }
}
