/*
 * For blends of 128 and above the target is max(base, 2 × (blend − 128)), below it min(base, 2 ×
 * blend); the base is then lerped toward it by the third argument.
 */
package blendmode;

import app.array2.MathOps;

public class VividLightMode extends BlendMode {

  public VividLightMode() {
    super(0x704c6974L);
  }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte alpha, byte compositeAlpha, byte mix) {
    int blendVar = blendColor & 0xFF;
    if (blendVar >= 128) {
      // Example: blend 200 with base 100 gives a target of 144.
      return lerpChannel(baseColor & 0xFF, (byte)MathOps.maxInt(baseColor & 0xFF, blendVar - 128 << 1) & 0xFF, alpha & 0xFF);
    } else {
      return lerpChannel(baseColor & 0xFF, (byte)MathOps.minInt(baseColor & 0xFF, blendVar << 1) & 0xFF, alpha & 0xFF);
    }
  }
}
