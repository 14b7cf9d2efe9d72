/*
 * Turns pixels into a palette: the bit depth becomes a palette size, the chosen quantizer builds
 * the palette, and for power-of-two sizes the pixels are remapped in place to palette colors.
 */
package css.values.quantize;

import app.lib.core.internal.failures.AppFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ArgbPalette;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public final class PaletteQuantizer {
  public static TextLayout2 quantizePalette(int[] pixels, Rect2 region, int bits) {
    int i = BitDepthTable.sizeForBits(bits);
    return quantizeWithAlgorithm(pixels, region.copy(), i, 1, 0);
  }
  
  public static TextLayout2 quantizeWithAlgorithm(int[] pixels, Rect2 region, int paletteSize, int algorithm, int adjustment) {
    ColorQuantizer colorQuantizer = ColorQuantizer.create(algorithm);
    try {
      TextLayout2 colorPalette = colorQuantizer.quantize(pixels, paletteSize);
      if (colorPalette != null) {
        // The entries are read before adjustPalette, so the returned ArgbPalette is rebuilt from
        // the palette as quantized.
        int[] entries = colorPalette.getBreaks();
        if (ColorQuantizer.isPowerOfTwo(colorPalette)) {
          colorQuantizer.adjustPalette(pixels, colorPalette, adjustment);
          colorPalette = new ArgbPalette(entries);
        }
      } 
      return colorPalette;
    } catch (OutOfMemoryError error) {
      throw new AppFailure("Not enough memory for color palette adjustment. ", error);
    } 
  }
}
