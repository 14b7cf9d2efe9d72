/*
 * Uninstantiable BitFlags type whose static block registers its named chunk codes when the class
 * loads.
 */
package renlanix;

import image.png.util.BitFlags;

public final class ChunkTypes extends BitFlags {

  private ChunkTypes() {
  }
  
  static {
    BitFlags.register(new ChunkTypeRegistrar(ChunkTypes.class, Integer.class));
  }
  
}
