/*
 * Packs palette indexes of several pixels into each output byte. Three source bytes in blue,
 * green, red order form an opaque 0xFFRRGGBB value, paletteLookup.getBreak maps that value to an
 * index, and any index above bitMask becomes flags before it is shifted into pendingByte.
 */
package image.color.convert;

class BitPackWriter extends BitPackedConverter {
   private byte pendingByte;

   @Override
   protected final void unpackRow(byte[] src, int srcOffset, int width, int height, byte[] dst, int dstOffset, int dstLineSize, int startShift) {
      for(int row = 0; row < height; ++row) {
         int srcIndex = this.sourceLineSize * row + srcOffset;
         int dstIndex = row * dstLineSize + dstOffset;
         int shift = startShift;

         for(int col = 0; col < width; ++col) {
            byte blue = src[srcIndex];
            byte green = src[srcIndex + 1];
            byte red = src[srcIndex + 2];
            int argb = -16777216 | green << 8 & '\uff00' | blue & 255 | red << 16 & 16711680;
            int index = this.paletteLookup.getBreak(argb);
            if (index > this.bitMask) {
               index = this.flags;
            }

            index <<= shift;
            this.pendingByte = (byte)((index & 255) | this.pendingByte & 255);
            shift -= this.destBitsPerPixel;
            // flush once the byte is full or the row ends
            if (shift < 0 || col + 1 == width) {
               shift = this.bitShift;
               dst[dstIndex++] = this.pendingByte;
               this.pendingByte = 0;
            }

            srcIndex += this.bytesPerPixel;
         }
      }

   }
}
