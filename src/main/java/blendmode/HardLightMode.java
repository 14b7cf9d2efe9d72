/*
 * Hard light: the overlay formulas with the roles swapped, so the blend channel chooses between
 * multiply (below 128) and screen, then lerps by opacity.
 */
package blendmode;

public class HardLightMode extends BlendMode {

  public HardLightMode() { super(0x684c6974L); }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    final int blend = blendColor & 255,
        base = baseColor & 255,
        dif = 255 - base;
    byte mixed = (byte) (blend < 128 ? base * blend >> 7 : 255 - (dif * (255 - blend) >> 7));
    return lerpChannel(base, mixed & 255, animation & 255);
  }
}
