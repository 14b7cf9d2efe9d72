/*
 * Translates between palette sizes and bits per index, covering only 1 to 8 bits; sizeToBits and
 * bitsToSize are exact inverses, with size equal to two raised to bits.
 */
package css.values.quantize;

import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;

public final class BitDepthTable {
  private static final HashDictionary<Integer, Integer> sizeToBits;
  private static final HashDictionary<Integer, Integer> bitsToSize;
  
  static {
    // Filled once at class load; each size key is 1 shifted left by its bit count, so 32 maps to
    // 5.
    sizeToBits = new HashDictionary<Integer, Integer>();
    sizeToBits.add(Integer.valueOf(2), Integer.valueOf(1));
    sizeToBits.add(Integer.valueOf(4), Integer.valueOf(2));
    sizeToBits.add(Integer.valueOf(8), Integer.valueOf(3));
    sizeToBits.add(Integer.valueOf(16), Integer.valueOf(4));
    sizeToBits.add(Integer.valueOf(32), Integer.valueOf(5));
    sizeToBits.add(Integer.valueOf(64), Integer.valueOf(6));
    sizeToBits.add(Integer.valueOf(128), Integer.valueOf(7));
    sizeToBits.add(Integer.valueOf(256), Integer.valueOf(8));
    
    bitsToSize = new HashDictionary<Integer, Integer>();
    bitsToSize.add(Integer.valueOf(1), Integer.valueOf(2));
    bitsToSize.add(Integer.valueOf(2), Integer.valueOf(4));
    bitsToSize.add(Integer.valueOf(3), Integer.valueOf(8));
    bitsToSize.add(Integer.valueOf(4), Integer.valueOf(16));
    bitsToSize.add(Integer.valueOf(5), Integer.valueOf(32));
    bitsToSize.add(Integer.valueOf(6), Integer.valueOf(64));
    bitsToSize.add(Integer.valueOf(7), Integer.valueOf(128));
    bitsToSize.add(Integer.valueOf(8), Integer.valueOf(256));
  }

  /**
   * Example: bits 5 gives 32; only the keys 1 through 8 are present.
   */
  public static int sizeForBits(int bits) {
    return (bitsToSize.get(Integer.valueOf(bits))).intValue();
  }
  
  /**
   * A null palette yields 0 bits; otherwise the palette's entry count must be one of the listed
   * sizes, for example 16 gives 4.
   */
  public static int bitsForPalette(TextLayout2 colorPalette) {
    return colorPalette != null ? 
      (sizeToBits.get(Integer.valueOf(colorPalette.getCount()))).intValue() : 0;
  }
}
