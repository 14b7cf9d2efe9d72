/*
 * Sets each channel to 255 when base plus blend exceeds 255, else 0, and lerps the base toward
 * that.
 */
package blendmode;

public class HardMixMode extends BlendMode {

  public HardMixMode() {
    super(0x684d6978L);
  }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte compositeAlpha, byte depth, byte animation) {
    // With a zero blend raised to 1, a base of 255 still yields 255.
    if (blendColor == 0) blendColor = 1;
    return lerpChannel(baseColor & 255, ((baseColor & 255) + (blendColor & 255) > 255 ? -1 : 0) & 255, compositeAlpha & 255);
  }

}
