/*
 * Colour burn: darkens the base by its distance from 255 divided by the blend, floors at 0 and
 * composites with mixPixel.
 */
package blendmode;

import app.array2.MathOps;
import app.numeric.Bytes;

public class ColorBurnMode extends BlendMode {

  public ColorBurnMode    () {super(0x69646976L);}


  @Override
  public byte blendChannel(byte baseColor, byte blendColor, byte animation, byte paint, byte depth) {
    // Raising a zero blend to 1 avoids dividing by zero.
    if (blendColor == 0) blendColor = 1;
    return mixPixel(baseColor & 255, Bytes.fromDouble(MathOps.maxDouble( 1 - (255 - (baseColor & 255))/(double)(blendColor & 255), 0) * 255) & 255, paint & 255, depth & 255, animation & 255);
  }



}
