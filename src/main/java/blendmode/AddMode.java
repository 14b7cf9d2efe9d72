/*
 * Adds the blend channel to the base, clamping at 255, then lerps the base toward the sum by the
 * third argument.
 */
package blendmode;

public class AddMode extends BlendMode {

  public AddMode() {
    super(0x6c646467L);
  }

  @Override public byte blendChannel(byte baseColor, byte blendColor, byte formula, byte compositeAlpha, byte mix) {
    int bl = baseColor & 0xFF;
    int bnl = blendColor & 0xFF;
    bl += bnl;
    if (bl > 255) bl = 255;
    return lerpChannel(baseColor & 0xFF,bl,formula & 0xFF);
  }
}
