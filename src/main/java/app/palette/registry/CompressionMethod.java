/*
 * Registers the four image data compression names, with values 0 through 3, as mask flag entries.
 */
package app.palette.registry;

import image.png.util.BitFlags;

final class CompressionMethod extends BitFlags.MaskFlags {
   CompressionMethod(Class type, Class underlyingType) {
      super(type, underlyingType);
      this.addEntry("Raw", 0L);
      this.addEntry("RLE", 1L);
      this.addEntry("ZipWithoutPrediction", 2L);
      this.addEntry("ZipWithPrediction", 3L);
   }
}
