/*
 * Inverts the four bytes of each source pixel and has ColorPacker.RgbTriple.composeAlpha fill
 * three integers from them. Those integers become three output bytes through weighted sums of
 * entries from the inherited lookup table.
 */
package image.color.convert;

class CmykLookupConverter extends LookupBasedConverter {
   @Override
   protected final void convertRows(byte[] src, int srcOffset, int x, int width, int height, byte[] dst, int dstOffset, int dstLineSize) {
      int[] rgb = new int[3];
      int[] inverted = new int[4];
      int pixelStride = this.sourceFormat.getTotalBits() / 8;

      for(int row = 0; row < height; ++row) {
         int rowStart = srcOffset + this.sourceLineSize * row;
         int dstIndex = row * dstLineSize + dstOffset;

         for(int col = 0; col < width; ++col) {
            int srcIndex = col * pixelStride + rowStart;
            inverted[0] = 255 - (src[srcIndex++] & 255);
            inverted[1] = 255 - (src[srcIndex++] & 255);
            inverted[2] = 255 - (src[srcIndex++] & 255);
            inverted[3] = 255 - (src[srcIndex++] & 255);
            ColorPacker.RgbTriple.composeAlpha(inverted, rgb);
            // Each sum of three 16.16 table entries is shifted right by 16, and the byte cast then
            // keeps the low eight bits.
            dst[dstIndex++] = (byte)(this.lookup[rgb[0]] + this.lookup[rgb[1] + 256] + this.lookup[rgb[2] + 512] >> 16);
            dst[dstIndex++] = (byte)(this.lookup[rgb[0] + 768] + this.lookup[rgb[1] + 1024] + this.lookup[rgb[2] + 1280] >> 16);
            dst[dstIndex++] = (byte)(this.lookup[rgb[0] + 1280] + this.lookup[rgb[1] + 1536] + this.lookup[rgb[2] + 1792] >> 16);
         }
      }

   }
}
