/*
 * Colour dodge: divides the base by the blend's distance from 255, caps the ratio at 1 and
 * composites the scaled result with mixPixel.
 */
package blendmode;

import app.array2.MathOps;
import app.numeric.Bytes;

public class ColorDodgeMode extends BlendMode {

  public ColorDodgeMode() {
    super(0x64697620L);
  }

  @Override
  public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    // Capping the blend at 254 keeps the divisor at least 1.
    if (blendColor == (byte)255) blendColor = (byte)254;
    return mixPixel(baseColor & 0xFF, Bytes.fromDouble(MathOps.minDouble((baseColor & 0xFF) / (double)(255 - (blendColor & 0xFF)), 1) * 255) & 0xFF, paint & 0xFF, depth & 0xFF, animation & 0xFF);
  }

}
