/*
 * Turns one luma and two chroma values per pixel into blue, green, red and a 0xFF byte.
 * Per-channel offsets from the static YcbcrConverter tables are added to the luma plus the table
 * offset, and the sum indexes the shared lookup table. convertRows reads interleaved three-byte
 * triples, and gatherTableRows reads three separate planes over a rectangle.
 */
package image.color.convert;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class LookupRgbaConverter extends YcbcrConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      int offset = this.lookupTable.getSize();
      byte[] table = this.lookupTable.getByteData();

      for(int row = 0; row < height; ++row) {
         int dstIndex = dstOffset + row * dstLineSize;
         int rowStart = srcOffset + row * this.sourceLineSize;

         for(int srcIndex = rowStart; srcIndex < rowStart + width * 3; srcIndex += 3) {
            int luma = src[srcIndex] & 255;
            int cb = src[srcIndex + 1] & 255;
            int cr = src[srcIndex + 2] & 255;
            int base = luma + offset;
            byte red = table[base + YcbcrConverter.crToRTable[cr]];
            // The two green contributions are added first and then shifted right by 16, because +
            // binds tighter than >>, while the red and blue offsets are used without a shift.
            byte green = table[base + (YcbcrConverter.cbToGTable[cb] + YcbcrConverter.crToGTable[cr] >> 16)];
            byte blue = table[base + YcbcrConverter.cbToBTable[cb]];
            dst[dstIndex++] = blue;
            dst[dstIndex++] = green;
            dst[dstIndex++] = red;
            dst[dstIndex++] = -1;
         }
      }

   }

   @Override
   protected final void gatherTableRows(Rect2 bounds, byte[][] planes, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize, int srcLineSize) {
      // Crossing the columns moves srcIndex by the rectangle width, so adding srcLineSize minus
      // that width lands on the left edge of the next row.
      int rowSkip = srcLineSize - bounds.getWidth();
      int srcIndex = srcOffset + bounds.getLeft();
      int offset = this.lookupTable.getSize();
      byte[] table = this.lookupTable.getByteData();
      byte[] lumaPlane = planes[0];
      byte[] cbPlane = planes[1];
      byte[] crPlane = planes[2];
      int left = bounds.getLeft();
      int right = bounds.getRight();
      int dstIndex = dstOffset;

      for(int row = 0; row < height; ++row) {
         for(int col = left; col < right; ++col) {
            int luma = lumaPlane[srcIndex] & 255;
            int cb = cbPlane[srcIndex] & 255;
            int cr = crPlane[srcIndex] & 255;
            ++srcIndex;
            luma += offset;
            byte red = table[luma + YcbcrConverter.crToRTable[cr]];
            byte green = table[luma + (YcbcrConverter.cbToGTable[cb] + YcbcrConverter.crToGTable[cr] >> 16)];
            byte blue = table[luma + YcbcrConverter.cbToBTable[cb]];
            dst[dstIndex++] = blue;
            dst[dstIndex++] = green;
            dst[dstIndex++] = red;
            dst[dstIndex++] = -1;
         }

         srcIndex += rowSkip;
      }

   }
}
