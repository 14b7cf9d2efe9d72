/*
 * Soft light: darkens the base channel when the blend channel is at most half intensity and
 * lightens it otherwise, working on values scaled to 0..1, then composites the result over the
 * base with mixPixel.
 */
package blendmode;

import app.array2.Convert;
import app.array2.MathOps;

public class SoftLightMode extends BlendMode {

  public SoftLightMode() {
    super(0x734c6974L);
  }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    final int base = baseColor & 255;
    float baseValue = (float)base / 255.0F;
    float blendValue = (float)(blendColor & 255) / 255.0F;
    byte blended;

    if (blendValue <= 0.5D) {
      blended = Convert.toSByteFromSingle((baseValue - (1.0F - 2.0F * blendValue) * baseValue * (1.0F - baseValue)) * 255.0F);
    } else {
      double baseDouble = baseValue;
      // Dark bases use the polynomial curve, lighter ones the square root.
      double curve = baseDouble <= 0.25D
          ? ((baseValue * 16.0F - 12.0) * baseDouble + 4.0) * baseDouble
          : MathOps.sqrt(baseDouble);
      // Example: base 0.5 and blend 1.0 take the square-root curve, 0.707, giving 0.5 + 1 × 0.207
      // = 0.707, about 180 after scaling by 255.
      blended = Convert.toSByteFromDouble((baseDouble + (blendValue * 2.0 - 1.0) * (curve - baseDouble)) * 255.0);
    }

    return mixPixel(base, blended & 255, paint & 255, depth & 255, animation & 255);
  }
}
