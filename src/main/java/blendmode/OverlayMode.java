/*
 * Overlay: multiplies dark bases (below 128) and screens light ones, doubling the product with
 * >>7, then lerps by the opacity argument alone.
 */
package blendmode;

public class OverlayMode extends BlendMode {

  public OverlayMode() {
    super(0x6f766572L);
  }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    final int base = baseColor & 255,
        blend = blendColor & 255,
        dif = 255 - base;
    byte mixed = (byte) (base < 128 ? base * blend >> 7 : 255 - (dif * (255 - blend) >> 7));
    return lerpChannel(base, mixed & 255, animation & 255);
  }
}
