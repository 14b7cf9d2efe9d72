/*
 * Widens three-byte source pixels to four-byte destination pixels by copying the three bytes in
 * order and appending -1, which is 0xFF, with rows located through sourceLineSize and dstLineSize.
 */
package image.color.convert;

class RgbToArgbConverter extends ColorConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      for(int row = 0; row < height; ++row) {
         int rowStart = srcOffset + this.sourceLineSize * row;
         int dstIndex = row * dstLineSize + dstOffset;

         for(int col = 0; col < width; ++col) {
            int srcIndex = rowStart + col * 3;
            byte first = src[srcIndex++];
            byte second = src[srcIndex++];
            byte third = src[srcIndex++];
            dst[dstIndex++] = first;
            dst[dstIndex++] = second;
            dst[dstIndex++] = third;
            dst[dstIndex++] = -1;
         }
      }

   }
}
