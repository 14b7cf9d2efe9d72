/*
 * Reads one gray byte per pixel and writes four bytes per pixel. It computes a black level and one
 * shared value for the other three channels, scales each to 0..255, clamps it and passes it to
 * TypeUtil.shiftToByte with 14.
 */
package image.color.convert;

import app.array2.MathOps;
import app.arrays.TypeUtil;

public class GammaCorrector extends ColorConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      for(int row = 0; row < height; ++row) {
         int rowStart = srcOffset + this.sourceLineSize * row;
         int dstIndex = row * dstLineSize + dstOffset;

         for(int col = 0; col < width; ++col) {
            double gray = (double)(src[col + rowStart] & 255) / 255.0D;
            // Because 1 - gray is at most 1.0, the nested minimums return it itself, so black equals
            // 1 - gray: white gives no ink and black full black.
            double black = MathOps.minDouble(MathOps.minDouble(MathOps.minDouble(1.0D, 1.0D - gray), 1.0D - gray), 1.0D - gray);
            // The tolerance check avoids dividing by zero when black is about 1, which happens for
            // a source byte of 0.
            double cyan = MathOps.abs(black - 1.0D) < 0.001D ? 0.0D : (1.0D - gray - black) / (1.0D - black);
            double yellow = cyan;
            double magenta = cyan;
            dst[dstIndex++] = TypeUtil.shiftToByte(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, cyan * 255.0D)), 14);
            dst[dstIndex++] = TypeUtil.shiftToByte(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, magenta * 255.0D)), 14);
            dst[dstIndex++] = TypeUtil.shiftToByte(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, yellow * 255.0D)), 14);
            dst[dstIndex++] = TypeUtil.shiftToByte(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, black * 255.0D)), 14);
         }
      }

   }
}
