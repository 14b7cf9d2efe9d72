/*
 * Colour mode: gives the blend pixel the base pixel's luminance through ColorMath, then composites
 * it channel by channel through the inherited blendPixel.
 */
package blendmode;

public class ColorMode extends BlendMode {

  public ColorMode() {
    super(0x636f6c72L);
  }

  @Override public int blendPixel(int base, int blend, byte opacity) {
    // An all-zero blend pixel leaves the base untouched.
    if (blend == 0) return base;
    var baseLum = ColorMath.argbLuminance(base);
    return super.blendPixel(base,ColorMath.setLuminance(blend, baseLum),opacity);
  }

  @Override
  public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    return mixPixel(baseColor & 255, blendColor & 255, paint & 255, depth & 255, animation & 255);
  }

}
