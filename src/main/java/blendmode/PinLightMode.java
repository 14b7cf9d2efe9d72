/*
 * Blends each channel by a burn-style ratio for blends below 128 and a dodge-style ratio above,
 * then mixes with the base by the third argument over 255, ignoring both alphas.
 */
package blendmode;

import app.array2.MathOps;
import app.numeric.Bytes;

public class PinLightMode extends BlendMode {

  public PinLightMode() {
    super(0x764c6974L);
  }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    double ratio;
    byte result;
    if ((blendColor & 255) < 128) {
      ratio = MathOps.maxDouble(1 - (255 - (baseColor & 255)) / (double)((blendColor & 255) << 1), 0);
      result = Bytes.fromDouble(ratio * 255);
    } else {
      int doubled = ((blendColor & 255) - 128) * 2;
      // A blend of 255 always yields 255, even for a base of 0, which the division would send to
      // 0.
      if (doubled == 254) {
        result = -1;
      } else {
        ratio = MathOps.minDouble((baseColor & 255) / (double)(255 - doubled), 1);
        result = Bytes.fromDouble(ratio * 255);
      }
    }
    double opacity = (animation & 255) / 255.0;
    return Bytes.fromDouble((result & 255) * opacity + (baseColor & 255) * (1 - opacity));
  }

}
