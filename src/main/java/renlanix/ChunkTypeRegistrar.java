/*
 * Supplies the fixed name-to-code table for ChunkTypes to the BitFlags registry.
 */
package renlanix;

import image.png.util.BitFlags;

final class ChunkTypeRegistrar extends BitFlags.MaskFlags {
  
  /**
   * clazz is the flags type being described and delegate is its value type; ChunkTypes passes
   * itself and Integer.
   */
  ChunkTypeRegistrar(Class<? extends BitFlags> clazz, Class<? extends Number> delegate) {
    super(clazz, delegate);
    // Four-character chunk codes packed big-endian into a 32-bit value
    super.addEntry("Lossy",    0x56503820L);
    super.addEntry("Lossless", 0x5650384CL);
    super.addEntry("Extended", 0x56503858L);
    super.addEntry("Anim",     0x414E494DL);
    super.addEntry("Anmf",     0x414E4D46L);
    super.addEntry("Alph",     0x414C5048L);
    super.addEntry("Xmp",      0x584D5020L);
  }

}
