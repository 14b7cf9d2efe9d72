/*
 * Copies the first three bytes of each four-byte source pixel into a three-byte destination pixel,
 * row by row, with each row start computed from sourceLineSize and dstLineSize.
 */
package image.color.convert;

class AlphaStripConverter extends ColorConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      for(int row = 0; row < height; ++row) {
         int rowStart = this.sourceLineSize * row + srcOffset;
         int dstIndex = row * dstLineSize + dstOffset;

         for(int col = 0; col < width; ++col) {
            // four source bytes per pixel, the fourth is dropped
            int srcIndex = (col << 2) + rowStart;
            byte first = src[srcIndex++];
            byte second = src[srcIndex++];
            byte third = src[srcIndex++];
            dst[dstIndex++] = first;
            dst[dstIndex++] = second;
            dst[dstIndex++] = third;
         }
      }

   }
}
