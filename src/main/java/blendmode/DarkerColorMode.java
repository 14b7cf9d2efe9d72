/*
 * Compares whole-pixel luminances: when the blend's is at least the base's the pixel is composited
 * normally, otherwise the base is returned unchanged, alpha included.
 */
package blendmode;

public class DarkerColorMode extends BlendMode {

  public DarkerColorMode() {
    super(0x6c67436cL);
  }

  @Override public int blendPixel(int base, int blend, byte animation) {
    float baseLum = ColorMath.argbLuminance(base);
    return ColorMath.argbLuminance(blend) >= baseLum ? super.blendPixel(base,blend,animation) : base;
  }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    return mixPixel(baseColor & 255, blendColor & 255, paint & 255, depth & 255, animation & 255);
  }

}
