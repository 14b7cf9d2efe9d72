/*
 * Base of all modes: blendPixel splits two ARGB pixels into bytes, computes the alpha itself and
 * asks blendChannel for each colour channel. Channels finish through mixPixel, weighing both
 * alphas and opacity, or lerpChannel, using opacity only.
 */
package blendmode;

import app.array2.MathOps;
import app.numeric.Bytes;

public abstract class BlendMode {
  private long modeId;

  public BlendMode(long modeId) {
    this.modeId = modeId;
  }

  // Composites the blend value over the base value, weighted by the base alpha and the opacity-scaled blend alpha.
  protected static byte mixPixel(int base, int blend, int baseAlpha, int blendAlpha, int opacity) {
    // Needs a nonzero denominator, which blendPixel ensures by calling blendChannel only for a
    // base alpha above 0. Example: base 100, blend 200, both alphas 255, opacity 128 give about
    // 150.
    var blendWeight = (double)blendAlpha / 255 * ((double)opacity / 255) * 1;
    var p  = (double)baseAlpha / 255;
    var isn = 1 - blendWeight;
    return Bytes.fromDouble(MathOps.roundHalfEven((blend * blendWeight + base * p * isn) / (blendWeight + p * isn)));
  }

  protected static byte lerpChannel(int from, int to, int amount) {
    // The shift divides by 256, so going from 0 to 255 at amount 255 gives 254.
    return (byte) ((from << 8) + (to - from) * amount >> 8);
  }

  public abstract byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth);

  public int blendPixel(int base, int blend, byte animation) {
    byte[] pixel = new byte[]{(byte) (base >> 24), (byte) (base >> 16), (byte) (base >> 8), (byte) base};
    byte[] secondPixel = new byte[]{(byte) (blend >> 24), (byte) (blend >> 16), (byte) (blend >> 8), (byte) blend};
    byte alpha;
    if ((pixel[0] & 255) > 0) {
      // Example: base alpha 128, blend alpha 255, opacity 255 gives 128 + 255 × 127/255 = 255.
      alpha = Bytes.fromDouble(MathOps.minDouble(255,(pixel[0] & 255) + (secondPixel[0] & 255) * (1 - (double)(pixel[0] & 255) / 255) * ((animation & 255) / 255.0)));
      // Arguments go as opacity, base alpha, blend alpha.
      pixel[1] = blendChannel(pixel[1], secondPixel[1], animation, pixel[0], secondPixel[0]);
      pixel[2] = blendChannel(pixel[2], secondPixel[2], animation, pixel[0], secondPixel[0]);
      pixel[3] = blendChannel(pixel[3], secondPixel[3], animation, pixel[0], secondPixel[0]);
    } else {
      // A transparent base takes the blend colour with its alpha scaled by the opacity.
      alpha = Bytes.fromDouble((secondPixel[0] & 255) * (animation & 255) / 255.0);
      pixel[1] = secondPixel[1];
      pixel[2] = secondPixel[2];
      pixel[3] = secondPixel[3];
    }
    pixel[0] = alpha;

    return pixel[3] & 255 | (pixel[0] & 255) << 24 | (pixel[1] & 255) << 16 | (pixel[2] & 255) << 8;
  }

}
