/*
 * Precomputes colours for packed indexed pixels: each of the 256 rows holds the red, green and
 * blue bytes from colors for every pixel packed into that byte value.
 */
package image.color.convert;

class LookupTableBuilder extends IndexedConverter {
   // Expands every possible packed source byte into the colours of its pixels.
   @Override
   protected final byte[][] buildPalette(int[] colors) {
      byte[][] table = new byte[256][];

      int pixel;
      int pos;
      for(int value = 0; value < 256; ++value) {
         table[value] = new byte[this.bytesPerPixel * this.pixelsPerByte2];
         pixel = 0;

         for(pos = 0; pixel < this.pixelsPerByte2; ++pixel) {
            // Pixels are read from the high bits down, so with sourceBitsPerPixel 2, pixel 0 uses
            // shift 6 and pixel 3 uses shift 0, each masked with indexMask.
            int index = value >> 8 - this.sourceBitsPerPixel * (pixel + 1) & this.indexMask;
            int color = colors[index];
            table[value][pos++] = (byte)(color >> 16);
            table[value][pos++] = (byte)(color >> 8);
            table[value][pos++] = (byte)color;
         }
      }

      return table;
   }
}
