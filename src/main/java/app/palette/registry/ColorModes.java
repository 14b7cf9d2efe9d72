/*
 * Registers the PSD color mode names, with the values the header check lists, as mask flag
 * entries.
 */
package app.palette.registry;

import image.png.util.BitFlags;

final class ColorModes extends BitFlags.MaskFlags {
   ColorModes(Class type, Class underlyingType) {
      super(type, underlyingType);
      this.addEntry("Bitmap", 0L);
      this.addEntry("Grayscale", 1L);
      this.addEntry("Indexed", 2L);
      this.addEntry("RGB", 3L);
      this.addEntry("CMYK", 4L);
      this.addEntry("Multichannel", 7L);
      this.addEntry("Duotone", 8L);
      this.addEntry("Lab", 9L);
   }
}
