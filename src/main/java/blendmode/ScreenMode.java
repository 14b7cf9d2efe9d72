/*
 * Screen: inverts, multiplies and inverts again; base 128 and blend 128 give 255 − (127 × 127 >>
 * 8) = 192 before lerping.
 */
package blendmode;

public class ScreenMode extends BlendMode {

  public ScreenMode() {
    super(0x7363726eL);
  }

  @Override
  public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    final int base = baseColor & 255, dif = 255 - base;
    return lerpChannel(base, 255 - (dif * (255 - (blendColor & 255)) >> 8) & 255, animation & 255);
  }
}
