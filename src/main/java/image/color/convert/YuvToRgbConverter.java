/*
 * Maps the first three bytes of each four-byte source pixel to three output bytes. Each output is
 * the sum of three entries from the inherited lookup table, shifted right by 16, and the segment
 * offsets in multiples of 256 select the weight.
 */
package image.color.convert;

class YuvToRgbConverter extends LookupBasedConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      for(int row = 0; row < height; ++row) {
         // srcIndex advances four bytes per pixel: three reads plus the skipped byte.
         int srcIndex = srcOffset + this.sourceLineSize * row;
         int dstIndex = row * dstLineSize + dstOffset;

         for(int col = 0; col < width; ++col) {
            int first = src[srcIndex++] & 255;
            int second = src[srcIndex++] & 255;
            int third = src[srcIndex++] & 255;
            dst[dstIndex++] = (byte)(this.lookup[first] + this.lookup[second + 256] + this.lookup[third + 512] >> 16);
            dst[dstIndex++] = (byte)(this.lookup[first + 768] + this.lookup[second + 1024] + this.lookup[third + 1280] >> 16);
            dst[dstIndex++] = (byte)(this.lookup[first + 1280] + this.lookup[second + 1536] + this.lookup[third + 1792] >> 16);
            // skip the fourth source byte
            ++srcIndex;
         }
      }

   }
}
